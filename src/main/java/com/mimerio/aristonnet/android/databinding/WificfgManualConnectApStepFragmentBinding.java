/*
 * Gives typed access to the button, progress bar and progress text of the manual access point
 * layout, either by inflating the layout or by binding an existing view of it. All factories end
 * in ViewDataBinding, which builds the concrete binding and hands the three views to the protected
 * constructor. Overloads without a component use DataBindingUtil.getDefaultComponent(), and the
 * forms that take a component are deprecated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_manual_connect_ap_step_fragment: how to join the product access
 * point by hand. It declares no variables.
 */
public abstract class WificfgManualConnectApStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGotoWifiSettings;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  /**
   * The subclass passes slots 3, 2 and 1 in that order, so this parameter list and the subclass's
   * argument list must change together.
   */
  protected WificfgManualConnectApStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGotoWifiSettings, ProgressBar progressBar, TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGotoWifiSettings = btnGotoWifiSettings;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgManualConnectApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A null root is allowed, and with attachToRoot true the
    // inflated layout is already added to root when this returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgManualConnectApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes both what is inflated and which binding class comes back.
    return ViewDataBinding.<WificfgManualConnectApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_manual_connect_ap_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgManualConnectApStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgManualConnectApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view comes back detached from any container.
    return ViewDataBinding.<WificfgManualConnectApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_manual_connect_ap_step_fragment, null, false, component);
  }

  public static WificfgManualConnectApStepFragmentBinding bind(@NonNull View view) {
    // Wraps a view inflated without binding, for example by a plain LayoutInflater call with this
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgManualConnectApStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id matching this binding type.
    return (WificfgManualConnectApStepFragmentBinding)bind(component, view, R.layout.wificfg_manual_connect_ap_step_fragment);
  }
}
