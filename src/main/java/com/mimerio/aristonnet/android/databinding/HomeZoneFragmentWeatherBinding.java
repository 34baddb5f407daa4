/*
 * Holds typed references to the six views of the home_zone_fragment_weather layout: a weather
 * image, outside temperature text and caption, and a fireplace row with an image and a state text.
 * Static factories create the binding in two ways: by inflating that layout, or by attaching to a
 * view already inflated from it. Every factory ends in the data binding library, which builds the
 * concrete subclass and passes in the views it located. After that, the final fields never change.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class HomeZoneFragmentWeatherBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFireplace;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final LinearLayout lytFireplace;

  @NonNull
  public final TextView txtFireplaceState;

  @NonNull
  public final TextView txtOutsideTemperature;

  @NonNull
  public final TextView txtOutsideTemperatureCaption;

  /**
   * Called by a concrete subclass once the views are located. The view parameters are in
   * alphabetical name order, and several neighbours share a type, so a swapped argument would
   * still compile. _localFieldCount is the number of observed fields, passed on to
   * ViewDataBinding.
   */
  protected HomeZoneFragmentWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFireplace, ImageView imgWeather, LinearLayout lytFireplace,
      TextView txtFireplaceState, TextView txtOutsideTemperature,
      TextView txtOutsideTemperatureCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFireplace = imgFireplace;
    this.imgWeather = imgWeather;
    this.lytFireplace = lytFireplace;
    this.txtFireplaceState = txtFireplaceState;
    this.txtOutsideTemperature = txtOutsideTemperature;
    this.txtOutsideTemperatureCaption = txtOutsideTemperatureCaption;
  }

  @NonNull
  public static HomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless one was set
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Deprecated
  public static HomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.home_zone_fragment_weather under root, attaching only when
    // attachToRoot is true, and returns the binding the library builds for that layout.
    return ViewDataBinding.<HomeZoneFragmentWeatherBinding>inflateInternal(inflater, R.layout.home_zone_fragment_weather, root, attachToRoot, component);
  }

  @NonNull
  public static HomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Deprecated
  public static HomeZoneFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return ViewDataBinding.<HomeZoneFragmentWeatherBinding>inflateInternal(inflater, R.layout.home_zone_fragment_weather, null, false, component);
  }

  public static HomeZoneFragmentWeatherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeZoneFragmentWeatherBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library builds the binding registered for R.layout.home_zone_fragment_weather over view.
    // The cast holds only when view came from that layout.
    return (HomeZoneFragmentWeatherBinding)bind(component, view, R.layout.home_zone_fragment_weather);
  }
}
