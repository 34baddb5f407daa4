/*
 * Binds the outside-temperature weather layout: inflate builds the view tree and hands it to bind,
 * which finds the two temperature text views by id and wraps them together with the root. If
 * either view is absent, bind throws with the resource name of the first missing one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class BsbHomeZoneFragmentWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtOutsideTemperature;

  @NonNull
  public final TextView txtOutsideTemperatureCaption;

  private BsbHomeZoneFragmentWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtOutsideTemperature, @NonNull TextView txtOutsideTemperatureCaption) {
    this.rootView = rootView;
    this.txtOutsideTemperature = txtOutsideTemperature;
    this.txtOutsideTemperatureCaption = txtOutsideTemperatureCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsbHomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsbHomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.bsb_home_zone_fragment_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsbHomeZoneFragmentWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The temperature view is checked before its caption, so if both are missing the exception
      // names txtOutsideTemperature.
      id = R.id.txtOutsideTemperature;
      TextView txtOutsideTemperature = ViewBindings.findChildViewById(rootView, id);
      if (txtOutsideTemperature == null) {
        break missingId;
      }

      id = R.id.txtOutsideTemperatureCaption;
      TextView txtOutsideTemperatureCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtOutsideTemperatureCaption == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a layout whose top view is another
      // type throws ClassCastException here.
      return new BsbHomeZoneFragmentWeatherBinding((LinearLayout) rootView,
          txtOutsideTemperature, txtOutsideTemperatureCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
