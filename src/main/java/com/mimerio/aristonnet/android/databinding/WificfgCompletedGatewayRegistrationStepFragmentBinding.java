/*
 * Keeps five final view references for one layout, three buttons and two text views, and provides
 * the static inflate and bind entry points for it. Component-less overloads look up
 * DataBindingUtil's default component and call the deprecated ones, which hand the layout id to
 * inflateInternal or ViewDataBinding.bind. The runtime then returns the binding object for that
 * layout.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_completed_gateway_registration_step_fragment: the closing message
 * of a registration and its buttons. It declares no variables.
 */
public abstract class WificfgCompletedGatewayRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnFinishComm;

  @NonNull
  public final Button btnGoToWebApp;

  @NonNull
  public final TextView labelWificfgCompletedGwRegBody;

  @NonNull
  public final TextView labelWificfgCompletedGwRegTitle;

  /**
   * Subclasses supply the views in alphabetical field order, so the two TextViews come last.
   */
  protected WificfgCompletedGatewayRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnFinish,
      Button btnFinishComm, Button btnGoToWebApp,
      TextView labelWificfgCompletedGwRegBody,
      TextView labelWificfgCompletedGwRegTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.btnFinishComm = btnFinishComm;
    this.btnGoToWebApp = btnGoToWebApp;
    this.labelWificfgCompletedGwRegBody = labelWificfgCompletedGwRegBody;
    this.labelWificfgCompletedGwRegTitle = labelWificfgCompletedGwRegTitle;
  }

  @NonNull
  public static WificfgCompletedGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgCompletedGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type of inflateInternal for this layout.
    return ViewDataBinding.<WificfgCompletedGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_completed_gateway_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgCompletedGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the same result as passing a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgCompletedGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no container, the view is inflated detached and left for the caller to attach.
    return ViewDataBinding.<WificfgCompletedGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_completed_gateway_registration_step_fragment, null, false, component);
  }

  public static WificfgCompletedGatewayRegistrationStepFragmentBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgCompletedGatewayRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the runtime is cast to this type; no null check is made.
    return (WificfgCompletedGatewayRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_completed_gateway_registration_step_fragment);
  }
}
