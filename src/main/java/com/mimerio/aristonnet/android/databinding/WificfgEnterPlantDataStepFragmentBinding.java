/*
 * Declares the view fields of the plant-data step layout and the static ways to obtain a binding
 * for it. The inflate overloads without a component argument fetch the default component from
 * DataBindingUtil and forward to the overloads that take one, which call inflateInternal with this
 * layout's resource id. bind does the same for a view that is already inflated. The constructor
 * only stores the views a subclass looked up, so each final field is set once.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_enter_plant_data_step_fragment: serial number, name, place and
 * address of the plant. It declares no variables.
 */
public abstract class WificfgEnterPlantDataStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAbort;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Spinner cbAdmin1;

  @NonNull
  public final Spinner cbAdmin2;

  @NonNull
  public final Spinner cbCity;

  @NonNull
  public final Spinner cbCountry;

  @NonNull
  public final LinearLayout outerLinearLayout;

  @NonNull
  public final TextInputLayout textInputAddress;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtNickname;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  /**
   * Views arrive in alphabetical field order rather than layout order. A subclass must pass them
   * in exactly this sequence, because several parameters share a type, and a swapped pair such as
   * the two admin Spinners would still compile.
   */
  protected WificfgEnterPlantDataStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAbort,
      Button btnNext, LinearLayout buttonContainer, Spinner cbAdmin1, Spinner cbAdmin2,
      Spinner cbCity, Spinner cbCountry, LinearLayout outerLinearLayout,
      TextInputLayout textInputAddress, TextInputLayout textInputSerialNumber,
      TextInputEditText txtAddress, TextInputEditText txtNickname,
      TextInputEditText txtSerialNumber) {
    // _localFieldCount is the number of observable fields the binding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbort = btnAbort;
    this.btnNext = btnNext;
    this.buttonContainer = buttonContainer;
    this.cbAdmin1 = cbAdmin1;
    this.cbAdmin2 = cbAdmin2;
    this.cbCity = cbCity;
    this.cbCountry = cbCountry;
    this.outerLinearLayout = outerLinearLayout;
    this.textInputAddress = textInputAddress;
    this.textInputSerialNumber = textInputSerialNumber;
    this.txtAddress = txtAddress;
    this.txtNickname = txtNickname;
    this.txtSerialNumber = txtSerialNumber;
  }

  @NonNull
  public static WificfgEnterPlantDataStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is the one the app installed through DataBindingUtil, or null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantDataStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is
    // returned detached.
    return ViewDataBinding.<WificfgEnterPlantDataStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_data_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgEnterPlantDataStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantDataStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view has no parent and no layout
    // parameters from one.
    return ViewDataBinding.<WificfgEnterPlantDataStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_data_step_fragment, null, false, component);
  }

  public static WificfgEnterPlantDataStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgEnterPlantDataStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout; the library
    // result is cast to this class.
    return (WificfgEnterPlantDataStepFragmentBinding)bind(component, view, R.layout.wificfg_enter_plant_data_step_fragment);
  }
}
