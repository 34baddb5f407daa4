/*
 * Gives typed access to the widgets of the self_consumption_details_activity layout, and is the
 * type callers use to inflate or bind it. Two of its fields, toolbar and lytCirleUnit, hold the
 * bindings of included layouts rather than views, so their widgets are reached through those
 * objects. The protected constructor sets every field once. The static inflate and bind overloads
 * all end in a library call keyed by R.layout.self_consumption_details_activity, with the default
 * component used when none is given.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class SelfConsumptionDetailsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  /**
   * A CircleUnitIndicatorBinding, not a view: the subclass builds it by binding the view it finds
   * under this id.
   */
  @NonNull
  public final CircleUnitIndicatorBinding lytCirleUnit;

  @NonNull
  public final LinearLayout lytStackBarContainer;

  @NonNull
  public final LinearLayout lytTrendSwitch;

  @NonNull
  public final Spinner spPeriods;

  /**
   * The included toolbar's binding; the subclass forwards invalidation and the lifecycle owner to
   * it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtPeriod;

  /**
   * The parameter order must match the subclass's casts. imgLeft and imgRight share a type, as do
   * the two LinearLayouts, so reordering them would swap them silently.
   */
  protected SelfConsumptionDetailsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgLeft, ImageView imgRight,
      CircleUnitIndicatorBinding lytCirleUnit, LinearLayout lytStackBarContainer,
      LinearLayout lytTrendSwitch, Spinner spPeriods, ToolbarEmptyBinding toolbar,
      TextView txtPeriod) {
    // The subclass passes 1 here, for the toolbar as its single observed local field.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.lytCirleUnit = lytCirleUnit;
    this.lytStackBarContainer = lytStackBarContainer;
    this.lytTrendSwitch = lytTrendSwitch;
    this.spPeriods = spPeriods;
    this.toolbar = toolbar;
    this.txtPeriod = txtPeriod;
  }

  @NonNull
  public static SelfConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root supplies layout parameters, and attachToRoot decides
    // whether the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates self_consumption_details_activity and returns the binding the library creates for
    // it.
    return ViewDataBinding.<SelfConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.self_consumption_details_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SelfConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates without a parent and without attaching the result.
    return ViewDataBinding.<SelfConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.self_consumption_details_activity, null, false, component);
  }

  /**
   * The view must have been inflated from self_consumption_details_activity, since that layout id
   * is passed with it.
   */
  public static SelfConsumptionDetailsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SelfConsumptionDetailsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a general ViewDataBinding, hence the cast.
    return (SelfConsumptionDetailsActivityBinding)bind(component, view, R.layout.self_consumption_details_activity);
  }
}
