/*
 * Holds the views of rate_plan_time_of_use_activity for callers. One of them, toolbar, is a nested
 * ToolbarEmptyBinding for an included layout rather than a plain view. The subclass locates every
 * view and the child binding, then passes them to the protected constructor, which stores each in
 * a final field. All static inflate and bind overloads resolve to
 * R.layout.rate_plan_time_of_use_activity. Those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for rate_plan_time_of_use_activity. It declares no variables.
 */
public abstract class RatePlanTimeOfUseActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnConfigurePlan;

  @NonNull
  public final AppCompatButton btnSearchForMyPlan;

  @NonNull
  public final CardView cardCountry;

  @NonNull
  public final CardView cardUtility;

  /**
   * The binding object of the included toolbar layout; the toolbar's own views are reached through
   * it. The subclass keeps it in step with this binding's rebinds and lifecycle owner.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvUtility;

  protected RatePlanTimeOfUseActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnConfigurePlan, AppCompatButton btnSearchForMyPlan,
      CardView cardCountry, CardView cardUtility, ToolbarEmptyBinding toolbar,
      AppCompatTextView tvCountry, AppCompatTextView tvUtility) {
    // The subclass passes 1 here, which reserves observed field 0 for the toolbar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfigurePlan = btnConfigurePlan;
    this.btnSearchForMyPlan = btnSearchForMyPlan;
    this.cardCountry = cardCountry;
    this.cardUtility = cardUtility;
    this.toolbar = toolbar;
    this.tvCountry = tvCountry;
    this.tvUtility = tvUtility;
  }

  @NonNull
  public static RatePlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RatePlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding the library creates for the new views.
    return ViewDataBinding.<RatePlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.rate_plan_time_of_use_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RatePlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RatePlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the caller places the returned root into a hierarchy
    // itself.
    return ViewDataBinding.<RatePlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.rate_plan_time_of_use_activity, null, false, component);
  }

  public static RatePlanTimeOfUseActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RatePlanTimeOfUseActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already holds this layout instead of inflating it again.
    return (RatePlanTimeOfUseActivityBinding)bind(component, view, R.layout.rate_plan_time_of_use_activity);
  }
}
