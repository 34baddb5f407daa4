/*
 * Collects the views of the plant location confirmation layout, fourteen in all: two buttons, four
 * input wrappers and eight edit texts. Static helpers inflate or bind
 * R.layout.wificfg_confirm_plant_gpscoords_step_fragment into this type. The helpers resolve
 * through ViewDataBinding, which returns the concrete binding whose constructor fills the final
 * fields. Callers then read or fill the text through those fields.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_confirm_plant_gpscoords_step_fragment: the plant data found from
 * its position, to check before going on. It declares no variables.
 */
public abstract class WificfgConfirmPlantGpscoordsStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAbort;

  @NonNull
  public final Button btnNext;

  /**
   * Only admin1, admin2, city and serial number have their TextInputLayout wrappers exposed.
   * Address, country, nickname and postal code can be reached only as edit texts, so wrapper
   * features such as error text are available only for the first four.
   */
  @NonNull
  public final TextInputLayout textInputAdmin1;

  @NonNull
  public final TextInputLayout textInputAdmin2;

  @NonNull
  public final TextInputLayout textInputCity;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtAdmin1;

  @NonNull
  public final TextInputEditText txtAdmin2;

  @NonNull
  public final TextInputEditText txtCity;

  @NonNull
  public final TextInputEditText txtCountry;

  @NonNull
  public final TextInputEditText txtNickname;

  @NonNull
  public final TextInputEditText txtPostalCode;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  /**
   * Stores each argument as given. The concrete subclass supplies slots 13, 14, 5, 7, 9, 1, 11, 6,
   * 8, 10, 4, 3, 12 and 2 in this order, so a parameter and its cast must always move together.
   */
  protected WificfgConfirmPlantGpscoordsStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAbort,
      Button btnNext, TextInputLayout textInputAdmin1, TextInputLayout textInputAdmin2,
      TextInputLayout textInputCity, TextInputLayout textInputSerialNumber,
      TextInputEditText txtAddress, TextInputEditText txtAdmin1,
      TextInputEditText txtAdmin2, TextInputEditText txtCity,
      TextInputEditText txtCountry, TextInputEditText txtNickname,
      TextInputEditText txtPostalCode, TextInputEditText txtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbort = btnAbort;
    this.btnNext = btnNext;
    this.textInputAdmin1 = textInputAdmin1;
    this.textInputAdmin2 = textInputAdmin2;
    this.textInputCity = textInputCity;
    this.textInputSerialNumber = textInputSerialNumber;
    this.txtAddress = txtAddress;
    this.txtAdmin1 = txtAdmin1;
    this.txtAdmin2 = txtAdmin2;
    this.txtCity = txtCity;
    this.txtCountry = txtCountry;
    this.txtNickname = txtNickname;
    this.txtPostalCode = txtPostalCode;
    this.txtSerialNumber = txtSerialNumber;
  }

  /**
   * Uses the default component. With a non-null root, attachToRoot decides whether LayoutInflater
   * adds the view to root or only borrows root's layout parameters.
   */
  @NonNull
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgConfirmPlantGpscoordsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_confirm_plant_gpscoords_step_fragment, root, attachToRoot, component);
  }

  /**
   * Parentless inflation with the default component. The returned root is not attached anywhere.
   */
  @NonNull
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same parentless inflation, but with the component passed by the caller.
   */
  @NonNull
  @Deprecated
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgConfirmPlantGpscoordsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_confirm_plant_gpscoords_step_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated tree of this layout using the default component.
   */
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root inflated from this layout id.
   */
  @Deprecated
  public static WificfgConfirmPlantGpscoordsStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WificfgConfirmPlantGpscoordsStepFragmentBinding)bind(component, view, R.layout.wificfg_confirm_plant_gpscoords_step_fragment);
  }
}
