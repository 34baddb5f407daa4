/*
 * Declares the fields for slider_activity_with_drawer, namely the included body binding and the
 * DrawerLayout that forms the root, along with static methods to inflate that layout or bind to a
 * view of it. Every path calls ViewDataBinding with R.layout.slider_activity_with_drawer, and
 * overloads without a component use DataBindingUtil's default. The constructor stores both fields
 * once, after a subclass has located them.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for slider_activity_with_drawer. It declares no variables.
 */
public abstract class SliderActivityWithDrawerBinding extends ViewDataBinding {
  /**
   * Binding for the included slider_activity_body layout.
   */
  @NonNull
  public final SliderActivityBodyBinding body;

  /**
   * The root view of this layout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The subclass passes 1 for _localFieldCount, reserving one observable slot for body.
   */
  protected SliderActivityWithDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SliderActivityBodyBinding body, DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.drawerLayout = drawerLayout;
  }

  @NonNull
  public static SliderActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and continues in the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new view is added to root only when attachToRoot is true. A null root means no parent.
    return ViewDataBinding.<SliderActivityWithDrawerBinding>inflateInternal(inflater, R.layout.slider_activity_with_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static SliderActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and continues in the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<SliderActivityWithDrawerBinding>inflateInternal(inflater, R.layout.slider_activity_with_drawer, null, false, component);
  }

  public static SliderActivityWithDrawerBinding bind(@NonNull View view) {
    // Binds through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SliderActivityWithDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets or creates the binding for slider_activity_with_drawer on view and casts it to this
    // type.
    return (SliderActivityWithDrawerBinding)bind(component, view, R.layout.slider_activity_with_drawer);
  }
}
