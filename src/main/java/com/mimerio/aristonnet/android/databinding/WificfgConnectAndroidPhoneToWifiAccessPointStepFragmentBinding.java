/*
 * Exposes the two buttons and the RelativeLayout of the step that sends the user to the phone's
 * Wi-Fi settings. Static helpers inflate or bind
 * R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment into this type. Every
 * helper goes through ViewDataBinding, which returns the concrete binding that fills the three
 * final fields via the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_connect_android_phone_to_wifi_access_point_step_fragment: how to
 * join the product access point from the phone settings. It declares no variables.
 */
public abstract class WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoOn;

  @NonNull
  public final RelativeLayout lytWifiConfigured;

  @NonNull
  public final Button wifiSettings;

  /**
   * The concrete subclass passes slots 3, 2 and 1 in this order. Reordering these parameters
   * without changing its casts would give a field the wrong view or cause a ClassCastException
   * there.
   */
  protected WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGoOn,
      RelativeLayout lytWifiConfigured, Button wifiSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoOn = btnGoOn;
    this.lytWifiConfigured = lytWifiConfigured;
    this.wifiSettings = wifiSettings;
  }

  /**
   * Uses the default component. When root is non-null, attachToRoot decides whether the view is
   * added to root or root only supplies layout parameters.
   */
  @NonNull
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller adds the returned root view to a hierarchy itself.
   */
  @NonNull
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated tree of this layout with the default component.
   */
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root inflated from this layout id.
   */
  @Deprecated
  public static WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding)bind(component, view, R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment);
  }
}
