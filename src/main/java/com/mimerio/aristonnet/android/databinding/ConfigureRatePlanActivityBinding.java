/*
 * Declares typed view handles for the configure_rate_plan_activity layout and static factories
 * that inflate or bind it through the data-binding library. A subclass fills the final fields
 * through the protected constructor. Each factory without a component argument delegates to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(), and those twins reach
 * inflateInternal or ViewDataBinding.bind with R.layout.configure_rate_plan_activity.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for configure_rate_plan_activity. It declares no variables.
 */
public abstract class ConfigureRatePlanActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartSetPlan;

  @NonNull
  public final TextView secondTxtRaw;

  /**
   * Holds the binding of an included layout rather than a view.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Parameters after _localFieldCount are in alphabetical field order; the subclass must pass its
   * views in that order, and _localFieldCount tells the base how many observed fields it tracks.
   */
  protected ConfigureRatePlanActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnStartSetPlan, TextView secondTxtRaw,
      ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartSetPlan = btnStartSetPlan;
    this.secondTxtRaw = secondTxtRaw;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ConfigureRatePlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigureRatePlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConfigureRatePlanActivityBinding>inflateInternal(inflater, R.layout.configure_rate_plan_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConfigureRatePlanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigureRatePlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and root layout
    // params from the XML are not applied.
    return ViewDataBinding.<ConfigureRatePlanActivityBinding>inflateInternal(inflater, R.layout.configure_rate_plan_activity, null, false, component);
  }

  public static ConfigureRatePlanActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigureRatePlanActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built; the cast assumes the view was inflated
    // from configure_rate_plan_activity.
    return (ConfigureRatePlanActivityBinding)bind(component, view, R.layout.configure_rate_plan_activity);
  }
}
