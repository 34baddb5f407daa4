/*
 * Gives typed access to the views of active_demand_response_layout. The static inflate and bind
 * methods pass that layout id to ViewDataBinding, which builds the binding object; its final
 * fields then point at the activation button and the included toolbar binding. Each overload
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and forwards to the
 * matching overload that takes one, which is marked deprecated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for active_demand_response_layout. It declares no variables.
 */
public abstract class ActiveDemandResponseLayoutBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view tree found for the layout.
   */
  @NonNull
  public final Button btnDRGoToActivation;

  /**
   * A binding for the included toolbar_empty layout rather than a plain view, so the toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Receives views already located by the subclass; _localFieldCount sizes the base class's table
   * of observed fields.
   */
  protected ActiveDemandResponseLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDRGoToActivation, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDRGoToActivation = btnDRGoToActivation;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActiveDemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters and the root view is
    // returned detached, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveDemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActiveDemandResponseLayoutBinding>inflateInternal(inflater, R.layout.active_demand_response_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActiveDemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so this is the same as the three-argument form with null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveDemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActiveDemandResponseLayoutBinding>inflateInternal(inflater, R.layout.active_demand_response_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; unlike inflate, the result carries no non-null
   * annotation.
   */
  public static ActiveDemandResponseLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActiveDemandResponseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActiveDemandResponseLayoutBinding)bind(component, view, R.layout.active_demand_response_layout);
  }
}
