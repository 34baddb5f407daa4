/*
 * Gives typed access to two buttons of one layout and creates bindings for it in two ways: by
 * inflating the layout or by binding a view already inflated from it. The overloads that take no
 * component supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which
 * pass the layout id to inflateInternal or to ViewDataBinding.bind. The constructor sets both
 * final fields once.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_ask_wifi_scan_runtime_permissions_step_fragment: why the location
 * permission is asked, with ignore and next buttons. It declares no variables.
 */
public abstract class WificfgAskWifiScanRuntimePermissionsStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnIgnore;

  @NonNull
  public final Button btnNext;

  /**
   * Reached only through a subclass, with the buttons already located; the count goes unchanged to
   * ViewDataBinding.
   */
  protected WificfgAskWifiScanRuntimePermissionsStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnIgnore,
      Button btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIgnore = btnIgnore;
    this.btnNext = btnNext;
  }

  @NonNull
  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given and attachToRoot is false, root still sets the layout parameters of the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgAskWifiScanRuntimePermissionsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_ask_wifi_scan_runtime_permissions_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgAskWifiScanRuntimePermissionsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_ask_wifi_scan_runtime_permissions_step_fragment, null, false, component);
  }

  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgAskWifiScanRuntimePermissionsStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's result is cast to this type without a null check.
    return (WificfgAskWifiScanRuntimePermissionsStepFragmentBinding)bind(component, view, R.layout.wificfg_ask_wifi_scan_runtime_permissions_step_fragment);
  }
}
