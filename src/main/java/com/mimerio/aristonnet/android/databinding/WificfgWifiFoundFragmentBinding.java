/*
 * Provides the abstract data-binding base for the wifi-found layout. It holds final, typed
 * references to twenty-one views: buttons, text fields, layouts, a progress bar and a
 * RecyclerView. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.wificfg_wifi_found_fragment, passing either a given component or
 * DataBindingUtil's default one. The subclass in this package,
 * WificfgWifiFoundFragmentBindingImpl, casts views out of its bindings array and hands them to the
 * protected constructor, which assigns each field exactly once.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.aristonnet.android.R;

public abstract class WificfgWifiFoundFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterHiddenNetwork;

  @NonNull
  public final Button btnShowHidePassword;

  @NonNull
  public final ImageButton btnShowWifiList;

  @NonNull
  public final Button btnTryToConnect;

  @NonNull
  public final CheckBox checkShowDhcp;

  @NonNull
  public final RelativeLayout lytHiddenNetwork;

  @NonNull
  public final LinearLayout lytManualDhcp;

  @NonNull
  public final LinearLayout lytMyWifiNotInList;

  @NonNull
  public final RelativeLayout lytWiFiListBottomSheet;

  @NonNull
  public final LinearLayout lytWiFiListBottomSheetContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout textInputWifiPassword;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtDns;

  @NonNull
  public final TextInputEditText txtGateway;

  @NonNull
  public final TextView txtHiddenNetwork;

  @NonNull
  public final TextInputEditText txtNetworkMask;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtSelectedSSID;

  @NonNull
  public final TextInputEditText txtWifiPassword;

  @NonNull
  public final RecyclerView wifiListView;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must pass its
   * casts in the same order. _localFieldCount is the number of observed fields the subclass
   * tracks; the Impl in this package passes 0.
   */
  protected WificfgWifiFoundFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnterHiddenNetwork, Button btnShowHidePassword, ImageButton btnShowWifiList,
      Button btnTryToConnect, CheckBox checkShowDhcp, RelativeLayout lytHiddenNetwork,
      LinearLayout lytManualDhcp, LinearLayout lytMyWifiNotInList,
      RelativeLayout lytWiFiListBottomSheet, LinearLayout lytWiFiListBottomSheetContent,
      ProgressBar progressBar, TextInputLayout textInputWifiPassword, TextInputEditText txtAddress,
      TextInputEditText txtDns, TextInputEditText txtGateway, TextView txtHiddenNetwork,
      TextInputEditText txtNetworkMask, TextView txtProgress, TextView txtSelectedSSID,
      TextInputEditText txtWifiPassword, RecyclerView wifiListView) {
    // The superclass gets the component, root and observed-field count first; only then are the
    // view fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterHiddenNetwork = btnEnterHiddenNetwork;
    this.btnShowHidePassword = btnShowHidePassword;
    this.btnShowWifiList = btnShowWifiList;
    this.btnTryToConnect = btnTryToConnect;
    this.checkShowDhcp = checkShowDhcp;
    this.lytHiddenNetwork = lytHiddenNetwork;
    this.lytManualDhcp = lytManualDhcp;
    this.lytMyWifiNotInList = lytMyWifiNotInList;
    this.lytWiFiListBottomSheet = lytWiFiListBottomSheet;
    this.lytWiFiListBottomSheetContent = lytWiFiListBottomSheetContent;
    this.progressBar = progressBar;
    this.textInputWifiPassword = textInputWifiPassword;
    this.txtAddress = txtAddress;
    this.txtDns = txtDns;
    this.txtGateway = txtGateway;
    this.txtHiddenNetwork = txtHiddenNetwork;
    this.txtNetworkMask = txtNetworkMask;
    this.txtProgress = txtProgress;
    this.txtSelectedSSID = txtSelectedSSID;
    this.txtWifiPassword = txtWifiPassword;
    this.wifiListView = wifiListView;
  }

  @NonNull
  public static WificfgWifiFoundFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, using DataBindingUtil's
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WificfgWifiFoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, keeping root and
    // attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiFoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here and names the same layout resource. Changing the layout id
    // means changing it in each inflateInternal and bind call.
    return ViewDataBinding.<WificfgWifiFoundFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_found_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WificfgWifiFoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached: the parent is null and attachToRoot is false.
    return ViewDataBinding.<WificfgWifiFoundFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_found_fragment, null, false, component);
  }

  public static WificfgWifiFoundFragmentBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component instead of inflating
    // anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgWifiFoundFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the library which binding to build. The cast relies on that
    // binding being of this type.
    return (WificfgWifiFoundFragmentBinding)bind(component, view, R.layout.wificfg_wifi_found_fragment);
  }
}
