/*
 * Holds the views of the hidden-network entry step as public final fields. These are an SSID text
 * field, two authentication spinners, a password field with a show/hide button, and a DHCP check
 * box with manual address, network mask, gateway and DNS fields. A confirm button and a progress
 * bar with its text complete the set. The layout is created by the static inflate overloads or
 * attached to an existing view by bind, and a subclass such as
 * WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl sets every field once in its constructor.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
 * Only views are held here; the class declares no binding variables.
 */
public abstract class WificfgWifiEnterHiddenNetworkStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnShowHidePassword;

  @NonNull
  public final CheckBox checkShowDhcp;

  @NonNull
  public final LinearLayout lytManualDhcp;

  @NonNull
  public final RelativeLayout lytWepAuth;

  @NonNull
  public final RelativeLayout lytWifiPassword;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final LinearLayout outerLinearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spWepAuth;

  @NonNull
  public final Spinner spWifiAuth;

  @NonNull
  public final LinearLayout ssidAndSpinnerLayout;

  @NonNull
  public final TextInputLayout textInputSsid;

  @NonNull
  public final TextInputLayout textInputWifiPassword;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtDns;

  @NonNull
  public final TextInputEditText txtGateway;

  @NonNull
  public final TextInputEditText txtNetworkMask;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextInputEditText txtSsid;

  @NonNull
  public final TextInputEditText txtWifiPassword;

  /**
   * The view parameters follow the field order, not the layout's slot order, so the subclass must
   * pass each slot to its matching parameter, for example bindings[20] as btnConfirm.
   * WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl passes 0 for _localFieldCount because it
   * observes nothing.
   */
  protected WificfgWifiEnterHiddenNetworkStepFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, Button btnShowHidePassword, CheckBox checkShowDhcp,
      LinearLayout lytManualDhcp, RelativeLayout lytWepAuth, RelativeLayout lytWifiPassword,
      LinearLayout mainView, LinearLayout outerLinearLayout, ProgressBar progressBar,
      Spinner spWepAuth, Spinner spWifiAuth, LinearLayout ssidAndSpinnerLayout,
      TextInputLayout textInputSsid, TextInputLayout textInputWifiPassword,
      TextInputEditText txtAddress, TextInputEditText txtDns, TextInputEditText txtGateway,
      TextInputEditText txtNetworkMask, TextView txtProgress, TextInputEditText txtSsid,
      TextInputEditText txtWifiPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnShowHidePassword = btnShowHidePassword;
    this.checkShowDhcp = checkShowDhcp;
    this.lytManualDhcp = lytManualDhcp;
    this.lytWepAuth = lytWepAuth;
    this.lytWifiPassword = lytWifiPassword;
    this.mainView = mainView;
    this.outerLinearLayout = outerLinearLayout;
    this.progressBar = progressBar;
    this.spWepAuth = spWepAuth;
    this.spWifiAuth = spWifiAuth;
    this.ssidAndSpinnerLayout = ssidAndSpinnerLayout;
    this.textInputSsid = textInputSsid;
    this.textInputWifiPassword = textInputWifiPassword;
    this.txtAddress = txtAddress;
    this.txtDns = txtDns;
    this.txtGateway = txtGateway;
    this.txtNetworkMask = txtNetworkMask;
    this.txtProgress = txtProgress;
    this.txtSsid = txtSsid;
    this.txtWifiPassword = txtWifiPassword;
  }

  @NonNull
  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root; when it is false, a non-null root
    // only supplies layout parameters.
    return ViewDataBinding.<WificfgWifiEnterHiddenNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_enter_hidden_network_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent, so the returned view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Layout parameters from the layout's root element are not applied here, since no parent is
    // given.
    return ViewDataBinding.<WificfgWifiEnterHiddenNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_enter_hidden_network_step_fragment, null, false, component);
  }

  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding bind(@NonNull View view) {
    // Use this on a view already inflated from wificfg_wifi_enter_hidden_network_step_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgWifiEnterHiddenNetworkStepFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (WificfgWifiEnterHiddenNetworkStepFragmentBinding)bind(component, view, R.layout.wificfg_wifi_enter_hidden_network_step_fragment);
  }
}
