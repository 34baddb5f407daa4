/*
 * View binding for circle_unit_indicator, whose LinearLayout root holds a child LinearLayout,
 * lytSolarUnit. inflate builds the view tree and passes it to bind. bind looks the child up by id
 * and builds the binding, or throws when the child is absent.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for circle_unit_indicator.
 */
public final class CircleUnitIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytSolarUnit;

  private CircleUnitIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lytSolarUnit) {
    this.rootView = rootView;
    this.lytSolarUnit = lytSolarUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleUnitIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleUnitIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout's own root rather than the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.circle_unit_indicator, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleUnitIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out to the error path with id still holding the id
    // that was searched for.
    missingId: {
      id = R.id.lytSolarUnit;
      LinearLayout lytSolarUnit = ViewBindings.findChildViewById(rootView, id);
      if (lytSolarUnit == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new CircleUnitIndicatorBinding((LinearLayout) rootView, lytSolarUnit);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
