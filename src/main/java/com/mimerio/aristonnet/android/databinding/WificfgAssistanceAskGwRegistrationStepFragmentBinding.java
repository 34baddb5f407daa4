/*
 * Exposes four views of one layout, two LinearLayouts, a ProgressBar and a TextView, as final
 * fields fixed by the constructor. Static inflate and bind methods create bindings by layout id
 * through the data-binding runtime. The versions without a component argument fetch
 * DataBindingUtil's default component and call the deprecated overloads, which do the work.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_assistance_ask_gw_registration_step_fragment: the step progress
 * and the choice between registering the gateway now and ending the wizard. It declares no
 * variables.
 */
public abstract class WificfgAssistanceAskGwRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytConcludeWizard;

  @NonNull
  public final LinearLayout lytRegisterNow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  /**
   * Parameters come in alphabetical order of field name, so callers must match views to names and
   * not to their position in the layout.
   */
  protected WificfgAssistanceAskGwRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lytConcludeWizard, LinearLayout lytRegisterNow,
      ProgressBar progressBar, TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytConcludeWizard = lytConcludeWizard;
    this.lytRegisterNow = lytRegisterNow;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is attached to root; with false, root is used only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding the runtime maps to that id,
    // typed by the explicit type argument.
    return ViewDataBinding.<WificfgAssistanceAskGwRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_assistance_ask_gw_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached, without layout parameters from a
    // container.
    return ViewDataBinding.<WificfgAssistanceAskGwRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_assistance_ask_gw_registration_step_fragment, null, false, component);
  }

  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding bind(@NonNull View view) {
    // Wraps a view that already exists, without inflating it again, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgAssistanceAskGwRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's result for this layout id is cast with no null check.
    return (WificfgAssistanceAskGwRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_assistance_ask_gw_registration_step_fragment);
  }
}
