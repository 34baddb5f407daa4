/*
 * Gives typed access to the ten views of the plant registration layout shown without a map: four
 * spinners, two text inputs with an address wrapper, a progress bar with its text, and the next
 * button. Each static factory ends in ViewDataBinding, which inflates or binds the layout, builds
 * the concrete binding and passes the views to the protected constructor in one fixed order.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The fields are final,
 * so a binding stays tied to one inflated hierarchy.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_no_map_enter_plant_registration_step_fragment: plant name and
 * place chosen from lists, where no map is shown. It declares no variables.
 */
public abstract class WificfgNoMapEnterPlantRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Spinner cbAdmin1;

  @NonNull
  public final Spinner cbAdmin2;

  @NonNull
  public final Spinner cbCity;

  @NonNull
  public final Spinner cbCountry;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Wrapper around the address input. The edit text inside it is the separate field txtAddress:
   * this wrapper comes from slot 8 and the edit text from slot 9.
   */
  @NonNull
  public final TextInputLayout textInputAddress;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtPlantName;

  @NonNull
  public final TextView txtProgress;

  /**
   * The ten views arrive in this order, which differs from slot order. For example, cbCountry is
   * the fifth argument but comes from slot 4, after the other three spinners from slots 5 to 7.
   * Any change here must be mirrored in the subclass's argument list.
   */
  protected WificfgNoMapEnterPlantRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext,
      Spinner cbAdmin1, Spinner cbAdmin2, Spinner cbCity, Spinner cbCountry,
      ProgressBar progressBar, TextInputLayout textInputAddress,
      TextInputEditText txtAddress, TextInputEditText txtPlantName,
      TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.cbAdmin1 = cbAdmin1;
    this.cbAdmin2 = cbAdmin2;
    this.cbCity = cbCity;
    this.cbCountry = cbCountry;
    this.progressBar = progressBar;
    this.textInputAddress = textInputAddress;
    this.txtAddress = txtAddress;
    this.txtPlantName = txtPlantName;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot false, a non-null root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil, and the layout id decides which concrete
    // binding is returned.
    return ViewDataBinding.<WificfgNoMapEnterPlantRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_no_map_enter_plant_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgNoMapEnterPlantRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_no_map_enter_plant_registration_step_fragment, null, false, component);
  }

  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding bind(@NonNull View view) {
    // Binds a view that was inflated from this layout without data binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgNoMapEnterPlantRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view really comes from this layout id.
    return (WificfgNoMapEnterPlantRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_no_map_enter_plant_registration_step_fragment);
  }
}
