/*
 * Declares the six views of the consumption overview card, among them a period spinner, a tab
 * strip and a pager, together with static factories that inflate that layout or attach to an
 * existing view. All factory overloads end in the library's inflateInternal or bind with the
 * consumption_overview_card layout id. The overloads without a component use the default component
 * from DataBindingUtil. The concrete subclass supplies the views through the protected
 * constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.infrastracture.NoSwipeViewPager;

public abstract class ConsumptionOverviewCardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytOverviewSwitch;

  @NonNull
  public final LinearLayout lytSpacer;

  /**
   * An app-specific pager type; the view in the layout must be of this class for the subclass's
   * cast to succeed.
   */
  @NonNull
  public final NoSwipeViewPager overviewPager;

  @NonNull
  public final Spinner spPeriods;

  @NonNull
  public final TabLayout tabDonutLayout;

  @NonNull
  public final TextView txtDonutTitle;

  /**
   * _localFieldCount sizes the base class's table of observed fields, and the subclass passes 0.
   */
  protected ConsumptionOverviewCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytOverviewSwitch, LinearLayout lytSpacer,
      NoSwipeViewPager overviewPager, Spinner spPeriods, TabLayout tabDonutLayout,
      TextView txtDonutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytOverviewSwitch = lytOverviewSwitch;
    this.lytSpacer = lytSpacer;
    this.overviewPager = overviewPager;
    this.spPeriods = spPeriods;
    this.tabDonutLayout = tabDonutLayout;
    this.txtDonutTitle = txtDonutTitle;
  }

  @NonNull
  public static ConsumptionOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, the card takes root's layout params without
    // being added to it.
    return ViewDataBinding.<ConsumptionOverviewCardBinding>inflateInternal(inflater, R.layout.consumption_overview_card, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the card has no parent layout params.
    return ViewDataBinding.<ConsumptionOverviewCardBinding>inflateInternal(inflater, R.layout.consumption_overview_card, null, false, component);
  }

  @NonNull
  public static ConsumptionOverviewCardBinding bind(@NonNull View view) {
    // Uses the default component, just as the inflate overloads without a component do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionOverviewCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id and casts it to this type.
    return (ConsumptionOverviewCardBinding)bind(component, view, R.layout.consumption_overview_card);
  }
}
