/*
 * Holds typed references to the views of the Wi-Fi network step layout and offers static helpers
 * that inflate or bind that layout and return it as this type. Each helper ends in a
 * ViewDataBinding call keyed by R.layout.wificfg_configure_wifi_network_step_fragment. That call
 * returns the concrete binding, whose constructor fills the final fields below. Callers read the
 * public fields once inflation returns, and nothing has to be set on the binding first.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_configure_wifi_network_step_fragment: SSID, security, password and
 * the manual address settings used when DHCP is off. It declares no variables.
 */
public abstract class WificfgConfigureWifiNetworkStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAbort;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CheckBox checkShowWifiPassword;

  @NonNull
  public final LinearLayout dhcpLayout;

  @NonNull
  public final LinearLayout lblInsertWifiPasswordLayout;

  @NonNull
  public final LinearLayout outerLinearLayout;

  @NonNull
  public final Spinner spWepAuth;

  @NonNull
  public final Spinner spWifiAuth;

  @NonNull
  public final SwitchCompat swtDhcp;

  @NonNull
  public final TextInputLayout textInputSsid;

  @NonNull
  public final TextInputLayout textInputWifiPassword;

  @NonNull
  public final EditText txtAddress;

  @NonNull
  public final EditText txtDns;

  @NonNull
  public final EditText txtGateway;

  @NonNull
  public final EditText txtNetworkMask;

  @NonNull
  public final TextInputEditText txtSsid;

  @NonNull
  public final TextInputEditText txtWifiPassword;

  /**
   * Stores each view exactly as passed, after handing root and the observed-field count to
   * ViewDataBinding. The concrete subclass supplies the views in this parameter order. Moving a
   * parameter here without moving its cast there hands a view to the wrong field, or fails there
   * with a ClassCastException when the types differ.
   */
  protected WificfgConfigureWifiNetworkStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAbort,
      Button btnNext, LinearLayout buttonContainer, CheckBox checkShowWifiPassword,
      LinearLayout dhcpLayout, LinearLayout lblInsertWifiPasswordLayout,
      LinearLayout outerLinearLayout, Spinner spWepAuth, Spinner spWifiAuth,
      SwitchCompat swtDhcp, TextInputLayout textInputSsid,
      TextInputLayout textInputWifiPassword, EditText txtAddress, EditText txtDns,
      EditText txtGateway, EditText txtNetworkMask, TextInputEditText txtSsid,
      TextInputEditText txtWifiPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbort = btnAbort;
    this.btnNext = btnNext;
    this.buttonContainer = buttonContainer;
    this.checkShowWifiPassword = checkShowWifiPassword;
    this.dhcpLayout = dhcpLayout;
    this.lblInsertWifiPasswordLayout = lblInsertWifiPasswordLayout;
    this.outerLinearLayout = outerLinearLayout;
    this.spWepAuth = spWepAuth;
    this.spWifiAuth = spWifiAuth;
    this.swtDhcp = swtDhcp;
    this.textInputSsid = textInputSsid;
    this.textInputWifiPassword = textInputWifiPassword;
    this.txtAddress = txtAddress;
    this.txtDns = txtDns;
    this.txtGateway = txtGateway;
    this.txtNetworkMask = txtNetworkMask;
    this.txtSsid = txtSsid;
    this.txtWifiPassword = txtWifiPassword;
  }

  /**
   * Uses the process-wide default component from DataBindingUtil and otherwise behaves like the
   * four-argument form. As with LayoutInflater, a non-null root with attachToRoot true adds the
   * inflated view to root. A non-null root with attachToRoot false only supplies layout
   * parameters.
   */
  @NonNull
  public static WificfgConfigureWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout through ViewDataBinding.inflateInternal and passes component on unchanged.
   */
  @NonNull
  @Deprecated
  public static WificfgConfigureWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgConfigureWifiNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_configure_wifi_network_step_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, since root is null and attachToRoot is false, so the caller must
   * add the returned root view to a hierarchy itself.
   */
  @NonNull
  public static WificfgConfigureWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same parentless inflation, but with a component chosen by the caller instead of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static WificfgConfigureWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgConfigureWifiNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_configure_wifi_network_step_fragment, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated, using the default component.
   */
  public static WificfgConfigureWifiNetworkStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root inflated from this layout id, so the returned object is a
   * binding of this type.
   */
  @Deprecated
  public static WificfgConfigureWifiNetworkStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WificfgConfigureWifiNetworkStepFragmentBinding)bind(component, view, R.layout.wificfg_configure_wifi_network_step_fragment);
  }
}
