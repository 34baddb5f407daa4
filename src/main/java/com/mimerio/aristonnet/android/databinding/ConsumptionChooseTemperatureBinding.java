/*
 * Declares typed handles for consumption_choose_temperature: a title and a body label, three
 * RelativeLayouts each paired with a TextInputEditText, and save and cancel buttons, plus
 * factories that inflate or bind the layout through data binding. The protected constructor is the
 * only place the final fields are set, so the subclass must pass the views in its parameter order.
 * Public factories without a component use DataBindingUtil.getDefaultComponent() and go through
 * the deprecated variants, which call inflateInternal or ViewDataBinding.bind with
 * R.layout.consumption_choose_temperature.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for consumption_choose_temperature. It declares no variables.
 */
public abstract class ConsumptionChooseTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  /**
   * Typed as RelativeLayout, as are btnEconomy and btnWater; only btnCancel and btnSave are
   * Buttons.
   */
  @NonNull
  public final RelativeLayout btnComfort;

  @NonNull
  public final RelativeLayout btnEconomy;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RelativeLayout btnWater;

  @NonNull
  public final TextView popupBodyText;

  @NonNull
  public final TextView popupTitleTxt;

  /**
   * One of three TextInputEditText fields; in the subclass's slot order each follows its
   * RelativeLayout (3 and 4, 5 and 6, 7 and 8).
   */
  @NonNull
  public final TextInputEditText txtComfortTemp;

  @NonNull
  public final TextInputEditText txtEconomyTemp;

  @NonNull
  public final TextInputEditText txtWaterTemp;

  /**
   * Parameters after _localFieldCount are in alphabetical field order; the subclass passes 0
   * observed fields.
   */
  protected ConsumptionChooseTemperatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, RelativeLayout btnComfort, RelativeLayout btnEconomy,
      Button btnSave, RelativeLayout btnWater, TextView popupBodyText, TextView popupTitleTxt,
      TextInputEditText txtComfortTemp, TextInputEditText txtEconomyTemp,
      TextInputEditText txtWaterTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnComfort = btnComfort;
    this.btnEconomy = btnEconomy;
    this.btnSave = btnSave;
    this.btnWater = btnWater;
    this.popupBodyText = popupBodyText;
    this.popupTitleTxt = popupTitleTxt;
    this.txtComfortTemp = txtComfortTemp;
    this.txtEconomyTemp = txtEconomyTemp;
    this.txtWaterTemp = txtWaterTemp;
  }

  @NonNull
  public static ConsumptionChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaching follows the given parent and attachToRoot; only the component is defaulted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConsumptionChooseTemperatureBinding>inflateInternal(inflater, R.layout.consumption_choose_temperature, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root comes back detached.
    return ViewDataBinding.<ConsumptionChooseTemperatureBinding>inflateInternal(inflater, R.layout.consumption_choose_temperature, null, false, component);
  }

  public static ConsumptionChooseTemperatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionChooseTemperatureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class for the view; the cast assumes it was inflated from
    // consumption_choose_temperature.
    return (ConsumptionChooseTemperatureBinding)bind(component, view, R.layout.consumption_choose_temperature);
  }
}
