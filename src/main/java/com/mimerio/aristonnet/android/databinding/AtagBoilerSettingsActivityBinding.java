/*
 * Declares the view fields of a settings screen built with data binding, plus the static entry
 * points that create it. The class is abstract: a subclass passes every resolved view to the
 * protected constructor, which stores each one once. inflate and bind go through ViewDataBinding
 * helpers, which create the concrete binding for this class's layout resource. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() and otherwise behave like the ones
 * that take a component. No listener or value is set here, so reading and changing the spinners,
 * switches and texts is left to callers.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class AtagBoilerSettingsActivityBinding extends ViewDataBinding {
  /**
   * Like every field here, this one is final and set only in the constructor, so code holding a
   * binding can use it without reassigning or rechecking it.
   */
  @NonNull
  public final LinearLayout antilegionellaFreqLayout;

  @NonNull
  public final LinearLayout antilegionellaLayout;

  @NonNull
  public final LinearLayout antilegionellaTempLayout;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout chMaxSetPointLayout;

  @NonNull
  public final LinearLayout dhwBoostLayout;

  @NonNull
  public final LinearLayout dhwModeLayout;

  @NonNull
  public final LinearLayout dhwSetTempLayout;

  @NonNull
  public final LinearLayout greenModeLayout;

  @NonNull
  public final LinearLayout hybridModeLayout;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final FrameLayout navBarFrame;

  @NonNull
  public final LinearLayout quietModeLayout;

  /**
   * This class sets no adapter or selection on any of the three spinners, so a caller must supply
   * an adapter before any item can appear.
   */
  @NonNull
  public final Spinner spDhwMode;

  @NonNull
  public final Spinner spHybridMode;

  @NonNull
  public final Spinner spTankChargeMode;

  /**
   * None of the four switches is bound to a variable, so each checked state reflects only what
   * callers set or what the user toggles.
   */
  @NonNull
  public final Switch switchAntilegionella;

  @NonNull
  public final Switch switchDhwBoost;

  @NonNull
  public final Switch switchGreenMode;

  @NonNull
  public final Switch switchQuietMode;

  @NonNull
  public final LinearLayout tankChargeModeLayout;

  /**
   * A nested binding object, not a View; its views are reached through that binding's own fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtAntilegionellaFreqPrompt;

  @NonNull
  public final TextView txtAntilegionellaFreqValue;

  @NonNull
  public final TextView txtAntilegionellaFreqtUnit;

  @NonNull
  public final TextView txtAntilegionellaPrompt;

  @NonNull
  public final TextView txtAntilegionellaTempPrompt;

  @NonNull
  public final TextView txtAntilegionellaTempUnit;

  @NonNull
  public final TextView txtAntilegionellaTempValue;

  @NonNull
  public final TextView txtAntilegionellaUnit;

  @NonNull
  public final TextView txtChMaxSetPointPrompt;

  @NonNull
  public final TextView txtChMaxSetPointUnit;

  @NonNull
  public final TextView txtChMaxSetPointValue;

  @NonNull
  public final TextView txtDhwBoostPrompt;

  @NonNull
  public final TextView txtDhwBoostUnit;

  @NonNull
  public final TextView txtDhwModePrompt;

  @NonNull
  public final TextView txtDhwSetTempPrompt;

  @NonNull
  public final TextView txtDhwSetTempUnit;

  @NonNull
  public final TextView txtDhwSetTempValue;

  @NonNull
  public final TextView txtGreenModePrompt;

  @NonNull
  public final TextView txtGreenModeUnit;

  @NonNull
  public final TextView txtHybridModePrompt;

  @NonNull
  public final TextView txtQuietModePrompt;

  @NonNull
  public final TextView txtQuietModeUnit;

  @NonNull
  public final TextView txtTankChargeModePrompt;

  /**
   * _localFieldCount sizes the observer slots in the superclass. The view arguments follow the
   * fields in alphabetical order, and many share a type, so swapping two of them would still
   * compile but would wire the wrong views; a subclass must pass them exactly in this order.
   */
  protected AtagBoilerSettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout antilegionellaFreqLayout,
      LinearLayout antilegionellaLayout, LinearLayout antilegionellaTempLayout, Button btnSave,
      LinearLayout chMaxSetPointLayout, LinearLayout dhwBoostLayout, LinearLayout dhwModeLayout,
      LinearLayout dhwSetTempLayout, LinearLayout greenModeLayout, LinearLayout hybridModeLayout,
      LinearLayout mainView, FrameLayout navBarFrame, LinearLayout quietModeLayout,
      Spinner spDhwMode, Spinner spHybridMode, Spinner spTankChargeMode,
      Switch switchAntilegionella, Switch switchDhwBoost, Switch switchGreenMode,
      Switch switchQuietMode, LinearLayout tankChargeModeLayout, ToolbarEmptyBinding toolbar,
      TextView txtAntilegionellaFreqPrompt, TextView txtAntilegionellaFreqValue,
      TextView txtAntilegionellaFreqtUnit, TextView txtAntilegionellaPrompt,
      TextView txtAntilegionellaTempPrompt, TextView txtAntilegionellaTempUnit,
      TextView txtAntilegionellaTempValue, TextView txtAntilegionellaUnit,
      TextView txtChMaxSetPointPrompt, TextView txtChMaxSetPointUnit, TextView txtChMaxSetPointValue,
      TextView txtDhwBoostPrompt, TextView txtDhwBoostUnit, TextView txtDhwModePrompt,
      TextView txtDhwSetTempPrompt, TextView txtDhwSetTempUnit, TextView txtDhwSetTempValue,
      TextView txtGreenModePrompt, TextView txtGreenModeUnit, TextView txtHybridModePrompt,
      TextView txtQuietModePrompt, TextView txtQuietModeUnit, TextView txtTankChargeModePrompt) {
    // The superclass is set up with the component, root and field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.antilegionellaFreqLayout = antilegionellaFreqLayout;
    this.antilegionellaLayout = antilegionellaLayout;
    this.antilegionellaTempLayout = antilegionellaTempLayout;
    this.btnSave = btnSave;
    this.chMaxSetPointLayout = chMaxSetPointLayout;
    this.dhwBoostLayout = dhwBoostLayout;
    this.dhwModeLayout = dhwModeLayout;
    this.dhwSetTempLayout = dhwSetTempLayout;
    this.greenModeLayout = greenModeLayout;
    this.hybridModeLayout = hybridModeLayout;
    this.mainView = mainView;
    this.navBarFrame = navBarFrame;
    this.quietModeLayout = quietModeLayout;
    this.spDhwMode = spDhwMode;
    this.spHybridMode = spHybridMode;
    this.spTankChargeMode = spTankChargeMode;
    this.switchAntilegionella = switchAntilegionella;
    this.switchDhwBoost = switchDhwBoost;
    this.switchGreenMode = switchGreenMode;
    this.switchQuietMode = switchQuietMode;
    this.tankChargeModeLayout = tankChargeModeLayout;
    this.toolbar = toolbar;
    this.txtAntilegionellaFreqPrompt = txtAntilegionellaFreqPrompt;
    this.txtAntilegionellaFreqValue = txtAntilegionellaFreqValue;
    this.txtAntilegionellaFreqtUnit = txtAntilegionellaFreqtUnit;
    this.txtAntilegionellaPrompt = txtAntilegionellaPrompt;
    this.txtAntilegionellaTempPrompt = txtAntilegionellaTempPrompt;
    this.txtAntilegionellaTempUnit = txtAntilegionellaTempUnit;
    this.txtAntilegionellaTempValue = txtAntilegionellaTempValue;
    this.txtAntilegionellaUnit = txtAntilegionellaUnit;
    this.txtChMaxSetPointPrompt = txtChMaxSetPointPrompt;
    this.txtChMaxSetPointUnit = txtChMaxSetPointUnit;
    this.txtChMaxSetPointValue = txtChMaxSetPointValue;
    this.txtDhwBoostPrompt = txtDhwBoostPrompt;
    this.txtDhwBoostUnit = txtDhwBoostUnit;
    this.txtDhwModePrompt = txtDhwModePrompt;
    this.txtDhwSetTempPrompt = txtDhwSetTempPrompt;
    this.txtDhwSetTempUnit = txtDhwSetTempUnit;
    this.txtDhwSetTempValue = txtDhwSetTempValue;
    this.txtGreenModePrompt = txtGreenModePrompt;
    this.txtGreenModeUnit = txtGreenModeUnit;
    this.txtHybridModePrompt = txtHybridModePrompt;
    this.txtQuietModePrompt = txtQuietModePrompt;
    this.txtQuietModeUnit = txtQuietModeUnit;
    this.txtTankChargeModePrompt = txtTankChargeModePrompt;
  }

  @NonNull
  public static AtagBoilerSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the overload that does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtagBoilerSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is handed to the superclass helper with this class's layout id, and the result is
    // typed to this class.
    return ViewDataBinding.<AtagBoilerSettingsActivityBinding>inflateInternal(inflater, R.layout.atag_boiler_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AtagBoilerSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtagBoilerSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container and
    // is not attached.
    return ViewDataBinding.<AtagBoilerSettingsActivityBinding>inflateInternal(inflater, R.layout.atag_boiler_settings_activity, null, false, component);
  }

  public static AtagBoilerSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AtagBoilerSettingsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind works from the layout id and returns a general binding, and the cast
    // assumes that binding is of this class.
    return (AtagBoilerSettingsActivityBinding)bind(component, view, R.layout.atag_boiler_settings_activity);
  }
}
