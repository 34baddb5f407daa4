/*
 * Gives typed access to the five views of the gateway registration layout, either by inflating
 * that layout or by attaching to a view already inflated from it. Every static factory ends in
 * ViewDataBinding, which builds the concrete binding for the layout id and passes the views into
 * the protected constructor. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The fields are final and filled once, so a binding stays
 * tied to the one hierarchy it was made for.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_gateway_registration_step_fragment: the pending, success and
 * failure states of the gateway registration. It declares no variables.
 */
public abstract class WificfgGatewayRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout gwRegistrationFailLayout;

  @NonNull
  public final LinearLayout gwRegistrationLayout;

  @NonNull
  public final LinearLayout gwRegistrationSuccessLayout;

  /**
   * Receives views the subclass has already looked up, in this fixed argument order, which is not
   * slot order: btnNext arrives first from slot 5. The local field count goes straight to
   * ViewDataBinding.
   */
  protected WificfgGatewayRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext,
      Button btnRetry, LinearLayout gwRegistrationFailLayout,
      LinearLayout gwRegistrationLayout, LinearLayout gwRegistrationSuccessLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnRetry = btnRetry;
    this.gwRegistrationFailLayout = gwRegistrationFailLayout;
    this.gwRegistrationLayout = gwRegistrationLayout;
    this.gwRegistrationSuccessLayout = gwRegistrationSuccessLayout;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With a null root it comes back
   * detached.
   */
  @NonNull
  public static WificfgGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding built
    // for it. The component may be null.
    return ViewDataBinding.<WificfgGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_gateway_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_gateway_registration_step_fragment, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout instead of inflating a new one, so the
   * view passed should be that layout's root.
   */
  public static WificfgGatewayRegistrationStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgGatewayRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this binding type.
    return (WificfgGatewayRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_gateway_registration_step_fragment);
  }
}
