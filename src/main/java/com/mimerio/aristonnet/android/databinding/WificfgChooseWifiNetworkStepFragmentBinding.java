/*
 * Holds five final view references for one layout, two buttons and three LinearLayouts, plus
 * static factories that produce bindings for it. Inflation goes through inflateInternal with the
 * layout id, and wrapping an existing view goes through ViewDataBinding.bind. Overloads without a
 * component delegate with DataBindingUtil's default component. The protected constructor, called
 * from subclasses, writes the fields once.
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
 * Data-binding base for wificfg_choose_wifi_network_step_fragment: the container of the network
 * buttons, the searching indicator and the not-in-list and hidden network choices. It declares no
 * variables.
 */
public abstract class WificfgChooseWifiNetworkStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoOn;

  @NonNull
  public final Button btnNotInList;

  @NonNull
  public final LinearLayout cntButtonSSID;

  @NonNull
  public final LinearLayout lytHiddenNetwork;

  @NonNull
  public final LinearLayout progressBarLayout;

  /**
   * Views arrive in alphabetical order of field name; the count is forwarded to ViewDataBinding
   * unchanged.
   */
  protected WificfgChooseWifiNetworkStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGoOn,
      Button btnNotInList, LinearLayout cntButtonSSID, LinearLayout lytHiddenNetwork,
      LinearLayout progressBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoOn = btnGoOn;
    this.btnNotInList = btnNotInList;
    this.cntButtonSSID = cntButtonSSID;
    this.lytHiddenNetwork = lytHiddenNetwork;
    this.progressBarLayout = progressBarLayout;
  }

  @NonNull
  public static WificfgChooseWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout parameters; with true, the view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgChooseWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgChooseWifiNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_choose_wifi_network_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgChooseWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equals the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgChooseWifiNetworkStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the view is created detached, with no layout parameters from a container.
    return ViewDataBinding.<WificfgChooseWifiNetworkStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_choose_wifi_network_step_fragment, null, false, component);
  }

  public static WificfgChooseWifiNetworkStepFragmentBinding bind(@NonNull View view) {
    // Binds an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgChooseWifiNetworkStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's result is cast with no null check.
    return (WificfgChooseWifiNetworkStepFragmentBinding)bind(component, view, R.layout.wificfg_choose_wifi_network_step_fragment);
  }
}
