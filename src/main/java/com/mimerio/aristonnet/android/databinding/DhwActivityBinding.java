/*
 * Gives typed access to the dhw_activity views: a swipe-refresh container, two accordion title
 * rows with their texts and an arrow button, and rows for other settings, boost, storage
 * temperature and tank charge mode with their texts. The static inflate and bind methods choose a
 * binding component and defer to ViewDataBinding, which inflates or locates the layout and creates
 * the subclass that assigns these final fields. The constructor stores each view exactly as
 * passed, so its parameter order is the contract with that subclass.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for dhw_activity. It declares no variables.
 */
public abstract class DhwActivityBinding extends ViewDataBinding {
  /**
   * This is the only image button; the row containers below are plain LinearLayouts.
   */
  @NonNull
  public final ImageButton imgModalityAccordionArrow;

  @NonNull
  public final LinearLayout lytAccordionModalityTitle;

  @NonNull
  public final LinearLayout lytAccordionTempTitle;

  @NonNull
  public final LinearLayout lytDhwBoost;

  @NonNull
  public final LinearLayout lytOtherSettingsContainer;

  @NonNull
  public final LinearLayout lytStorageTemp;

  @NonNull
  public final LinearLayout lytTankChargeMode;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtAccordionModality;

  @NonNull
  public final TextView txtAccordionTemp;

  @NonNull
  public final TextView txtDhwBoostSubtitle;

  @NonNull
  public final TextView txtStorageTemp;

  @NonNull
  public final TextView txtTankChargeModeSubtitle;

  @NonNull
  public final TextView txtTemperatureCard;

  /**
   * The subclass passes 0 for _localFieldCount since nothing is observed; the fourteen views are
   * stored in the order given.
   */
  protected DhwActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgModalityAccordionArrow, LinearLayout lytAccordionModalityTitle,
      LinearLayout lytAccordionTempTitle, LinearLayout lytDhwBoost,
      LinearLayout lytOtherSettingsContainer, LinearLayout lytStorageTemp,
      LinearLayout lytTankChargeMode, SwipeRefreshLayout swipeGesture,
      TextView txtAccordionModality, TextView txtAccordionTemp, TextView txtDhwBoostSubtitle,
      TextView txtStorageTemp, TextView txtTankChargeModeSubtitle, TextView txtTemperatureCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgModalityAccordionArrow = imgModalityAccordionArrow;
    this.lytAccordionModalityTitle = lytAccordionModalityTitle;
    this.lytAccordionTempTitle = lytAccordionTempTitle;
    this.lytDhwBoost = lytDhwBoost;
    this.lytOtherSettingsContainer = lytOtherSettingsContainer;
    this.lytStorageTemp = lytStorageTemp;
    this.lytTankChargeMode = lytTankChargeMode;
    this.swipeGesture = swipeGesture;
    this.txtAccordionModality = txtAccordionModality;
    this.txtAccordionTemp = txtAccordionTemp;
    this.txtDhwBoostSubtitle = txtDhwBoostSubtitle;
    this.txtStorageTemp = txtStorageTemp;
    this.txtTankChargeModeSubtitle = txtTankChargeModeSubtitle;
    this.txtTemperatureCard = txtTemperatureCard;
  }

  @NonNull
  public static DhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This falls back on the registered default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates dhw_activity; when attachToRoot is true the view is added to root.
    return ViewDataBinding.<DhwActivityBinding>inflateInternal(inflater, R.layout.dhw_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DhwActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is left detached and its root layout parameters are not resolved
    // against a container.
    return ViewDataBinding.<DhwActivityBinding>inflateInternal(inflater, R.layout.dhw_activity, null, false, component);
  }

  public static DhwActivityBinding bind(@NonNull View view) {
    // The default component is used for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DhwActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // This returns the binding for a view inflated from dhw_activity, cast to this type.
    return (DhwActivityBinding)bind(component, view, R.layout.dhw_activity);
  }
}
