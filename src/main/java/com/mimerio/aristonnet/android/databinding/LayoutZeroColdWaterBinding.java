/*
 * Base binding type for layout_zero_cold_water, exposing its single text view zcwMode. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind, both keyed by R.layout.layout_zero_cold_water. Overloads without a
 * component argument substitute DataBindingUtil's default component, and the concrete subclass
 * supplies the located view through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for layout_zero_cold_water. It declares no variables.
 */
public abstract class LayoutZeroColdWaterBinding extends ViewDataBinding {
  @NonNull
  public final TextView zcwMode;

  /**
   * zcwMode is the single view the subclass finds and hands over.
   */
  protected LayoutZeroColdWaterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView zcwMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.zcwMode = zcwMode;
  }

  @NonNull
  public static LayoutZeroColdWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutZeroColdWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true, the tree is added to root.
    return ViewDataBinding.<LayoutZeroColdWaterBinding>inflateInternal(inflater, R.layout.layout_zero_cold_water, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutZeroColdWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutZeroColdWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached tree.
    return ViewDataBinding.<LayoutZeroColdWaterBinding>inflateInternal(inflater, R.layout.layout_zero_cold_water, null, false, component);
  }

  public static LayoutZeroColdWaterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutZeroColdWaterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_zero_cold_water tree for the cast to hold.
    return (LayoutZeroColdWaterBinding)bind(component, view, R.layout.layout_zero_cold_water);
  }
}
