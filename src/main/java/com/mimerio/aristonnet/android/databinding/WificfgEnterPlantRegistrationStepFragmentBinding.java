/*
 * Declares the views of the registration step layout and the static ways to obtain a binding for
 * it. The views are a next button, a FrameLayout named mapsFragmentHost, a progress bar with its
 * text, and a plant-name field. The overloads without a component take DataBindingUtil's default
 * and forward to those that take one, which inflate or bind using this layout's resource id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_enter_plant_registration_step_fragment: the plant name and its
 * position on the map. It declares no variables.
 */
public abstract class WificfgEnterPlantRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameLayout mapsFragmentHost;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText txtPlantName;

  @NonNull
  public final TextView txtProgress;

  /**
   * The parameters follow alphabetical field order (btnNext, mapsFragmentHost, progressBar,
   * txtPlantName, txtProgress), and a subclass must match that order.
   */
  protected WificfgEnterPlantRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext,
      FrameLayout mapsFragmentHost, ProgressBar progressBar,
      TextInputEditText txtPlantName, TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.mapsFragmentHost = mapsFragmentHost;
    this.progressBar = progressBar;
    this.txtPlantName = txtPlantName;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component the app installed through DataBindingUtil, or null
    // if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<WificfgEnterPlantRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view itself.
    return ViewDataBinding.<WificfgEnterPlantRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_registration_step_fragment, null, false, component);
  }

  public static WificfgEnterPlantRegistrationStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgEnterPlantRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds or fetches the binding for a view already inflated from this layout.
    return (WificfgEnterPlantRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_enter_plant_registration_step_fragment);
  }
}
