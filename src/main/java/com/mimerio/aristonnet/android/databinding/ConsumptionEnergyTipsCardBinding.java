/*
 * Declares the two text views of the energy-tip card, together with static entry points that
 * inflate the card layout or attach to an existing view. Every inflate and bind overload ends in
 * the library's inflateInternal or bind with the consumption_energy_tips_card layout id. The
 * overloads without a component argument fall back to DataBindingUtil's default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ConsumptionEnergyTipsCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView lblTipBody;

  @NonNull
  public final TextView lblTipTitle;

  /**
   * Stores the views that the subclass resolves; _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ConsumptionEnergyTipsCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView lblTipBody, TextView lblTipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lblTipBody = lblTipBody;
    this.lblTipTitle = lblTipTitle;
  }

  @NonNull
  public static ConsumptionEnergyTipsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionEnergyTipsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and a root is given, the inflated card takes root's layout params
    // but is not added to it.
    return ViewDataBinding.<ConsumptionEnergyTipsCardBinding>inflateInternal(inflater, R.layout.consumption_energy_tips_card, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionEnergyTipsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionEnergyTipsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the card is inflated detached and without parent layout params.
    return ViewDataBinding.<ConsumptionEnergyTipsCardBinding>inflateInternal(inflater, R.layout.consumption_energy_tips_card, null, false, component);
  }

  @NonNull
  public static ConsumptionEnergyTipsCardBinding bind(@NonNull View view) {
    // Binds an already inflated card view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionEnergyTipsCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds the view by this layout id and casts the result to this type.
    return (ConsumptionEnergyTipsCardBinding)bind(component, view, R.layout.consumption_energy_tips_card);
  }
}
