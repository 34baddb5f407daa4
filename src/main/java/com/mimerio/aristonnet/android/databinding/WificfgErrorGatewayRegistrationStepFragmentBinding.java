/*
 * Declares the views of the registration-error step layout, a retry Button and a WebView, and the
 * static ways to get a binding for it. The inflate and bind overloads without a component use
 * DataBindingUtil's default and forward to the overloads that take one. Those inflate or bind with
 * this layout's resource id and cast the result to this class.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_error_gateway_registration_step_fragment: the page that tells why
 * the registration failed, and a retry button. It declares no variables.
 */
public abstract class WificfgErrorGatewayRegistrationStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final WebView webError;

  /**
   * Stores the two views in alphabetical field order, btnRetry then webError; the fields are final
   * and set only here.
   */
  protected WificfgErrorGatewayRegistrationStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnRetry,
      WebView webError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.webError = webError;
  }

  @NonNull
  public static WificfgErrorGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever the app installed through DataBindingUtil, or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgErrorGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters and the view stays
    // unattached.
    return ViewDataBinding.<WificfgErrorGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_error_gateway_registration_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgErrorGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgErrorGatewayRegistrationStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving attachment to the caller.
    return ViewDataBinding.<WificfgErrorGatewayRegistrationStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_error_gateway_registration_step_fragment, null, false, component);
  }

  public static WificfgErrorGatewayRegistrationStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgErrorGatewayRegistrationStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout.
    return (WificfgErrorGatewayRegistrationStepFragmentBinding)bind(component, view, R.layout.wificfg_error_gateway_registration_step_fragment);
  }
}
