/*
 * Exposes the four views of the user-to-gateway association confirmation layout and static helpers
 * that inflate or bind that layout into this type. Every helper ends in a ViewDataBinding call
 * keyed by R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment. That
 * call returns the concrete binding, whose constructor fills the final fields.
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
 * Data-binding base for wificfg_confirm_association_between_final_user_and_gateway_step_fragment:
 * the serial number and the user the product will be associated with. It declares no variables.
 */
public abstract class WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAbort;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView lblConfirmAssociation;

  @NonNull
  public final TextView lblSerialNumber;

  /**
   * The concrete subclass passes slots 3, 4, 2 and 1 in this parameter order. Swapping btnAbort
   * and btnNext here without changing the casts would swap the two buttons that callers see.
   */
  protected WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAbort,
      Button btnNext, TextView lblConfirmAssociation, TextView lblSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbort = btnAbort;
    this.btnNext = btnNext;
    this.lblConfirmAssociation = lblConfirmAssociation;
    this.lblSerialNumber = lblSerialNumber;
  }

  /**
   * Uses DataBindingUtil's default component. Following LayoutInflater rules, a non-null root with
   * attachToRoot false only supplies layout parameters and does not add the view.
   */
  @NonNull
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: root is null and attachToRoot is false, so the caller attaches the
   * returned root itself.
   */
  @NonNull
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment, null, false, component);
  }

  /**
   * Wraps an existing view tree with the default component. The cast in the next overload assumes
   * the view came from this layout id.
   */
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding)bind(component, view, R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment);
  }
}
