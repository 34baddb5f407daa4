/*
 * Uses plain view binding, not data binding, for the wifi list retrieval step layout. inflate
 * always inflates without attaching, adds the root to the parent itself when asked, and then
 * passes it to bind. bind looks up six child views by id and wraps them together with the root
 * ScrollView. If any view is missing, bind throws a NullPointerException naming that resource, so
 * this class and the layout must list the same ids.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class WificfgWifiRetrivingListStepFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardProductDisclamer;

  @NonNull
  public final ImageView imgCircleExt;

  @NonNull
  public final ImageView imgCircleInt;

  @NonNull
  public final ImageView imgCircleMed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  private WificfgWifiRetrivingListStepFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CardView cardProductDisclamer, @NonNull ImageView imgCircleExt,
      @NonNull ImageView imgCircleInt, @NonNull ImageView imgCircleMed,
      @NonNull ProgressBar progressBar, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.cardProductDisclamer = cardProductDisclamer;
    this.imgCircleExt = imgCircleExt;
    this.imgCircleInt = imgCircleInt;
    this.imgCircleMed = imgCircleMed;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to the constructor, which bind obtained by casting the
    // inflated root.
    return rootView;
  }

  @NonNull
  public static WificfgWifiRetrivingListStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WificfgWifiRetrivingListStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent;
    // bind needs that root.
    View root = inflater.inflate(R.layout.wificfg_wifi_retriving_list_step_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WificfgWifiRetrivingListStepFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below it. Only when all
    // six are found does the block return a binding.
    missingId: {
      id = R.id.cardProductDisclamer;
      CardView cardProductDisclamer = ViewBindings.findChildViewById(rootView, id);
      if (cardProductDisclamer == null) {
        break missingId;
      }

      id = R.id.imgCircleExt;
      ImageView imgCircleExt = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleExt == null) {
        break missingId;
      }

      id = R.id.imgCircleInt;
      ImageView imgCircleInt = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleInt == null) {
        break missingId;
      }

      id = R.id.imgCircleMed;
      ImageView imgCircleMed = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleMed == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ScrollView; any other root type throws
      // ClassCastException.
      return new WificfgWifiRetrivingListStepFragmentBinding((ScrollView) rootView,
          cardProductDisclamer, imgCircleExt, imgCircleInt, imgCircleMed, progressBar, txtProgress);
    }
    // id still holds the last lookup attempted, which is the first missing view, and
    // getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The search stops at the first missing view, so only one name is reported even if several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
