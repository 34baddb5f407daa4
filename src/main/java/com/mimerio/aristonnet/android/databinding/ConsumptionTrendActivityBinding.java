/*
 * Declares the base binding for consumption_trend_activity, which exposes no plain views, only the
 * bindings of its two included layouts: a consumption trend card and an empty toolbar. The inflate
 * overloads all reach inflateInternal with this layout id. The bind overloads return the binding
 * that the base class looks up for an existing view under that id. Overloads without a component
 * use DataBindingUtil.getDefaultComponent().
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
 * Data-binding base for consumption_trend_activity. It declares no variables.
 */
public abstract class ConsumptionTrendActivityBinding extends ViewDataBinding {
  /**
   * This field is the binding of the included consumption_trend_card layout, so the card's views
   * are reached through it.
   */
  @NonNull
  public final ConsumptionTrendCardBinding consumptionTrendCard;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * _localFieldCount is passed straight to the base class to size its observable slots; the
   * subclass passes 2, one for each included binding.
   */
  protected ConsumptionTrendActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConsumptionTrendCardBinding consumptionTrendCard,
      ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consumptionTrendCard = consumptionTrendCard;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ConsumptionTrendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionTrendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated tree to root only when attachToRoot is true. A null root leaves the
    // view detached and without parent layout params.
    return ViewDataBinding.<ConsumptionTrendActivityBinding>inflateInternal(inflater, R.layout.consumption_trend_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionTrendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionTrendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller decides where the view is added.
    return ViewDataBinding.<ConsumptionTrendActivityBinding>inflateInternal(inflater, R.layout.consumption_trend_activity, null, false, component);
  }

  public static ConsumptionTrendActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionTrendActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing view under the consumption_trend_activity layout id,
    // cast to this type.
    return (ConsumptionTrendActivityBinding)bind(component, view, R.layout.consumption_trend_activity);
  }
}
