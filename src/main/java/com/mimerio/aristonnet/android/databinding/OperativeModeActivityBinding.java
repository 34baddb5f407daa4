/*
 * Declares typed fields for the operative mode screen's drawer layout and linear list, plus the
 * static factories that produce a binding for it. The inflate overloads without a component fill
 * in DataBindingUtil's default component and forward to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal with this layout's id. bind wraps a view that is already
 * inflated, and subclasses receive the located views through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for operative_mode_activity. It declares no variables.
 */
public abstract class OperativeModeActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout linearList;

  /**
   * _localFieldCount tells the base class how many observable fields to watch; the two views are
   * stored exactly as passed in.
   */
  protected OperativeModeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout linearList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.linearList = linearList;
  }

  @NonNull
  public static OperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; a non-null root also supplies the
    // layout params for the top view.
    return ViewDataBinding.<OperativeModeActivityBinding>inflateInternal(inflater, R.layout.operative_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static OperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root into a
    // hierarchy.
    return ViewDataBinding.<OperativeModeActivityBinding>inflateInternal(inflater, R.layout.operative_mode_activity, null, false, component);
  }

  public static OperativeModeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OperativeModeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind for this layout id and casts the result to this
    // class.
    return (OperativeModeActivityBinding)bind(component, view, R.layout.operative_mode_activity);
  }
}
