/*
 * Gives typed access to the energy tips screen's drawer layout, tips list and two nested toolbar
 * bindings. The binding is created by inflating its layout or by attaching to an already inflated
 * view. All factories reach ViewDataBinding.inflateInternal or bind with
 * R.layout.consumption_energy_tips_activity. The component-free overloads pass
 * DataBindingUtil.getDefaultComponent(), and the library supplies the subclass whose constructor
 * fills the fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

public abstract class ConsumptionEnergyTipsActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView tipsListView;

  /**
   * Two distinct nested bindings, ToolbarBinding here and ToolbarEmptyBinding below, both filled
   * at construction.
   */
  @NonNull
  public final ToolbarBinding toolbarDrawer;

  @NonNull
  public final ToolbarEmptyBinding toolbarEmpty;

  /**
   * _localFieldCount is passed through so the base class can size its tracking of observed local
   * fields.
   */
  protected ConsumptionEnergyTipsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DrawerLayout drawerLayout, RecyclerView tipsListView,
      ToolbarBinding toolbarDrawer, ToolbarEmptyBinding toolbarEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.tipsListView = tipsListView;
    this.toolbarDrawer = toolbarDrawer;
    this.toolbarEmpty = toolbarEmpty;
  }

  @NonNull
  public static ConsumptionEnergyTipsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so ordinary callers never handle one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionEnergyTipsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConsumptionEnergyTipsActivityBinding>inflateInternal(inflater, R.layout.consumption_energy_tips_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionEnergyTipsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionEnergyTipsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back without container layout params.
    return ViewDataBinding.<ConsumptionEnergyTipsActivityBinding>inflateInternal(inflater, R.layout.consumption_energy_tips_activity, null, false, component);
  }

  public static ConsumptionEnergyTipsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionEnergyTipsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class the library returns, which is what makes this cast
    // hold.
    return (ConsumptionEnergyTipsActivityBinding)bind(component, view, R.layout.consumption_energy_tips_activity);
  }
}
