/*
 * Exposes the weather_provider_info layout as typed fields: two ImageViews and the binding of an
 * included toolbar layout. Callers reach the toolbar's own views through toolbar, not by id. The
 * inflate and bind overloads all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.weather_provider_info. Those without a component use
 * DataBindingUtil.getDefaultComponent(). The subclass supplies all three fields through the
 * protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for weather_provider_info: the toolbar and the logos of the weather providers.
 * It declares no variables.
 */
public abstract class WeatherProviderInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgOpenWeatherMap;

  @NonNull
  public final ImageView imgWeatherUderground;

  /**
   * A nested binding, not a View; the subclass forwards its lifecycle owner, its invalidation and
   * its pending-binding checks to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * WeatherProviderInfoBindingImpl passes 1 as _localFieldCount, the slot under which it observes
   * toolbar.
   */
  protected WeatherProviderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgOpenWeatherMap, ImageView imgWeatherUderground,
      ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgOpenWeatherMap = imgOpenWeatherMap;
    this.imgWeatherUderground = imgWeatherUderground;
    this.toolbar = toolbar;
  }

  @NonNull
  public static WeatherProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeatherProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeatherProviderInfoBinding>inflateInternal(inflater, R.layout.weather_provider_info, root, attachToRoot, component);
  }

  @NonNull
  public static WeatherProviderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeatherProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return ViewDataBinding.<WeatherProviderInfoBinding>inflateInternal(inflater, R.layout.weather_provider_info, null, false, component);
  }

  public static WeatherProviderInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeatherProviderInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result to this type, for a view inflated from weather_provider_info.
    return (WeatherProviderInfoBinding)bind(component, view, R.layout.weather_provider_info);
  }
}
