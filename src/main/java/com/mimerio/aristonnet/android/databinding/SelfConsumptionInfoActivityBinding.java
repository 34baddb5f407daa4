/*
 * Gives typed access to the self_consumption_info_activity layout, whose only exposed element is
 * the binding of an included toolbar. The protected constructor stores that binding. The static
 * inflate and bind overloads all end in a library call keyed by
 * R.layout.self_consumption_info_activity, and pass DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class SelfConsumptionInfoActivityBinding extends ViewDataBinding {
  /**
   * The binding of the included toolbar rather than a view; its widgets are reached through its
   * own fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  protected SelfConsumptionInfoActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToolbarEmptyBinding toolbar) {
    // The subclass passes a local field count of 1, reserving observed field 0 for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static SelfConsumptionInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot decides whether the new view is added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates self_consumption_info_activity and returns the binding the library creates for it.
    return ViewDataBinding.<SelfConsumptionInfoActivityBinding>inflateInternal(inflater, R.layout.self_consumption_info_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SelfConsumptionInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view returned is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false mean that the inflated view has no parent and is not attached.
    return ViewDataBinding.<SelfConsumptionInfoActivityBinding>inflateInternal(inflater, R.layout.self_consumption_info_activity, null, false, component);
  }

  public static SelfConsumptionInfoActivityBinding bind(@NonNull View view) {
    // The view must come from self_consumption_info_activity, because that layout id is passed
    // with it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SelfConsumptionInfoActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast because the library call returns a general ViewDataBinding.
    return (SelfConsumptionInfoActivityBinding)bind(component, view, R.layout.self_consumption_info_activity);
  }
}
