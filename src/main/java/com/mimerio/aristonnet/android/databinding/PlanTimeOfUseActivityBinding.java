/*
 * Gives callers typed ways to inflate the plan_time_of_use_activity layout, or to attach to a view
 * already inflated from it, and get back a PlanTimeOfUseActivityBinding. The shorter inflate and
 * bind overloads fill in DataBindingUtil's default component and pass on to the deprecated
 * overloads, which give the layout id to ViewDataBinding. No view fields are exposed, so callers
 * reach the tree only through the base class's root.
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

/**
 * Data-binding base for plan_time_of_use_activity. It declares no variables.
 */
public abstract class PlanTimeOfUseActivityBinding extends ViewDataBinding {
  /**
   * Protected so that only a subclass, which supplies the root view and the local field count, can
   * build an instance.
   */
  protected PlanTimeOfUseActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lends its layout parameters to the inflated root view, and with attachToRoot
    // true the view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.plan_time_of_use_activity through DataBindingUtil and
    // returns the binding typed as this class.
    return ViewDataBinding.<PlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.plan_time_of_use_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached and without parent
    // layout parameters.
    return ViewDataBinding.<PlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.plan_time_of_use_activity, null, false, component);
  }

  public static PlanTimeOfUseActivityBinding bind(@NonNull View view) {
    // The view is expected to be the root of a plan_time_of_use_activity layout, because that
    // layout id is passed for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlanTimeOfUseActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being a
    // PlanTimeOfUseActivityBinding.
    return (PlanTimeOfUseActivityBinding)bind(component, view, R.layout.plan_time_of_use_activity);
  }
}
