/*
 * Exposes the next button and the serial number text view of the step that puts off the
 * user-to-gateway association. Static helpers inflate or bind
 * R.layout.wificfg_difer_association_between_final_user_and_gateway_step into this type. Each
 * helper goes through ViewDataBinding, which returns the concrete binding that fills both final
 * fields via the protected constructor before the caller sees them.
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
 * Data-binding base for wificfg_difer_association_between_final_user_and_gateway_step: the serial
 * number of a product to associate later. It declares no variables.
 */
public abstract class WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView serialNumber;

  /**
   * Stores both views as given. A subclass has to pass them in this order, button first, or the
   * two fields end up swapped.
   */
  protected WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext,
      TextView serialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.serialNumber = serialNumber;
  }

  /**
   * Uses the default component. With a non-null root, attachToRoot decides between adding the view
   * to root and only taking layout parameters from it.
   */
  @NonNull
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding>inflateInternal(inflater, R.layout.wificfg_difer_association_between_final_user_and_gateway_step, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: root is null and attachToRoot is false, so the caller attaches the
   * returned root view itself.
   */
  @NonNull
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same parentless inflation, but with a caller-supplied component instead of the default.
   */
  @NonNull
  @Deprecated
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding>inflateInternal(inflater, R.layout.wificfg_difer_association_between_final_user_and_gateway_step, null, false, component);
  }

  /**
   * Wraps an already inflated tree of this layout using the default component.
   */
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root inflated from this layout id.
   */
  @Deprecated
  public static WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding bind(@NonNull View view, @Nullable Object component) {
    return (WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding)bind(component, view, R.layout.wificfg_difer_association_between_final_user_and_gateway_step);
  }
}
