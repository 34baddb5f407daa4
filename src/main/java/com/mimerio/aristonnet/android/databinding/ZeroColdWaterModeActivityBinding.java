/*
 * Provides the abstract data-binding base for the zero cold water mode activity layout. It exposes
 * a LinearLayout, two TextViews and the binding of an included toolbar layout. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.zero_cold_water_mode_activity, and a subclass supplies the fields through the protected
 * constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ZeroColdWaterModeActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytItems;

  /**
   * Holds the included layout's own binding, not a View, so the toolbar's views are reached
   * through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtHeader;

  /**
   * _localFieldCount is the number of observed objects; the Impl passes 1, for the toolbar
   * binding.
   */
  protected ZeroColdWaterModeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytItems, ToolbarEmptyBinding toolbar, TextView txtBody,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytItems = lytItems;
    this.toolbar = toolbar;
    this.txtBody = txtBody;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static ZeroColdWaterModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent, using DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ZeroColdWaterModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZeroColdWaterModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload converges here on the same layout resource.
    return ViewDataBinding.<ZeroColdWaterModeActivityBinding>inflateInternal(inflater, R.layout.zero_cold_water_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ZeroColdWaterModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ZeroColdWaterModeActivityBinding>inflateInternal(inflater, R.layout.zero_cold_water_mode_activity, null, false, component);
  }

  public static ZeroColdWaterModeActivityBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZeroColdWaterModeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build; the cast relies on it being this
    // type.
    return (ZeroColdWaterModeActivityBinding)bind(component, view, R.layout.zero_cold_water_mode_activity);
  }
}
