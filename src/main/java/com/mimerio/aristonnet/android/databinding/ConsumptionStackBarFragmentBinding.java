/*
 * Holds direct references to the root LinearLayout and four child views of
 * consumption_stack_bar_fragment: two buttons, a CombinedChart from the MPAndroidChart library,
 * and a total TextView. The inflate overloads build the view tree and hand it to bind. bind then
 * looks up each required child by id, so a layout lacking any of them fails as soon as the binding
 * is created rather than at first use.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for consumption_stack_bar_fragment.
 */
public final class ConsumptionStackBarFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownloadConsumption;

  @NonNull
  public final Button btnReadMore;

  @NonNull
  public final CombinedChart combinedChart;

  @NonNull
  public final TextView txtTotal;

  private ConsumptionStackBarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownloadConsumption, @NonNull Button btnReadMore,
      @NonNull CombinedChart combinedChart, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.btnDownloadConsumption = btnDownloadConsumption;
    this.btnReadMore = btnReadMore;
    this.combinedChart = combinedChart;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false keeps the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. If it did, LayoutInflater would return the parent instead of
    // the layout root, and bind would search the wrong view. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.consumption_stack_bar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumptionStackBarFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. When a lookup returns null and the block is
    // left, id therefore names the first missing view; a later view is never reported while an
    // earlier one is absent.
    missingId: {
      id = R.id.btnDownloadConsumption;
      Button btnDownloadConsumption = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadConsumption == null) {
        break missingId;
      }

      id = R.id.btnReadMore;
      Button btnReadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnReadMore == null) {
        break missingId;
      }

      id = R.id.combinedChart;
      CombinedChart combinedChart = ViewBindings.findChildViewById(rootView, id);
      if (combinedChart == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout.
      return new ConsumptionStackBarFragmentBinding((LinearLayout) rootView, btnDownloadConsumption,
          btnReadMore, combinedChart, txtTotal);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
