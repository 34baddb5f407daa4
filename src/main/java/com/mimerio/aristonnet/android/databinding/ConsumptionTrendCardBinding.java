/*
 * Declares the base binding for consumption_trend_card: a ViewPager, a TabLayout, a title
 * TextView, a LinearLayout and the binding of a circle unit indicator layout. Every inflate
 * overload ends in inflateInternal with this layout id. bind returns the binding looked up for an
 * existing view under that id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for consumption_trend_card. It declares no variables.
 */
public abstract class ConsumptionTrendCardBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager consumptionTrendPager;

  /**
   * Holds the binding of the circle unit indicator layout rather than a plain view.
   */
  @NonNull
  public final CircleUnitIndicatorBinding lytCircleUnitIndicator;

  @NonNull
  public final LinearLayout lytTrendSwitch;

  @NonNull
  public final TabLayout tabConsumptionTrendLayout;

  @NonNull
  public final TextView txtStackBarTitle;

  /**
   * The subclass passes a local field count of 0, since this layout observes nothing. Each
   * argument is stored in the field of the same name.
   */
  protected ConsumptionTrendCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager consumptionTrendPager, CircleUnitIndicatorBinding lytCircleUnitIndicator,
      LinearLayout lytTrendSwitch, TabLayout tabConsumptionTrendLayout, TextView txtStackBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consumptionTrendPager = consumptionTrendPager;
    this.lytCircleUnitIndicator = lytCircleUnitIndicator;
    this.lytTrendSwitch = lytTrendSwitch;
    this.tabConsumptionTrendLayout = tabConsumptionTrendLayout;
    this.txtStackBarTitle = txtStackBarTitle;
  }

  @NonNull
  public static ConsumptionTrendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionTrendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true; a null root leaves it detached.
    return ViewDataBinding.<ConsumptionTrendCardBinding>inflateInternal(inflater, R.layout.consumption_trend_card, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionTrendCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionTrendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<ConsumptionTrendCardBinding>inflateInternal(inflater, R.layout.consumption_trend_card, null, false, component);
  }

  public static ConsumptionTrendCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionTrendCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view under the consumption_trend_card layout id and
    // casts it to this type.
    return (ConsumptionTrendCardBinding)bind(component, view, R.layout.consumption_trend_card);
  }
}
