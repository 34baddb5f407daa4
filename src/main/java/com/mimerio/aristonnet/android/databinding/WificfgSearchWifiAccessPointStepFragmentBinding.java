/*
 * Abstract binding base for the step that waits for the product's access point. It holds six views
 * from its layout: lblWaitingToDetectTheDevice with progressBar1, the labels
 * lblAccessPointNotFound and lblAccessPointNotFoundPb, the layout lytWifiConfigured and the
 * btnGoOn button. The protected constructor takes them from a subclass. The inflate overloads
 * without a component forward to those using DataBindingUtil.getDefaultComponent(), which inflate
 * this layout id through inflateInternal.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_search_wifi_access_point_step_fragment: the search for the product
 * access point and what to do when it is not found. It declares no variables.
 */
public abstract class WificfgSearchWifiAccessPointStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoOn;

  @NonNull
  public final TextView lblAccessPointNotFound;

  @NonNull
  public final TextView lblAccessPointNotFoundPb;

  @NonNull
  public final TextView lblWaitingToDetectTheDevice;

  @NonNull
  public final LinearLayout lytWifiConfigured;

  @NonNull
  public final ProgressBar progressBar1;

  /**
   * _localFieldCount counts observed fields and the Impl passes 0; each view argument lands in the
   * final field of the same name.
   */
  protected WificfgSearchWifiAccessPointStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGoOn,
      TextView lblAccessPointNotFound, TextView lblAccessPointNotFoundPb,
      TextView lblWaitingToDetectTheDevice, LinearLayout lytWifiConfigured,
      ProgressBar progressBar1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoOn = btnGoOn;
    this.lblAccessPointNotFound = lblAccessPointNotFound;
    this.lblAccessPointNotFoundPb = lblAccessPointNotFoundPb;
    this.lblWaitingToDetectTheDevice = lblWaitingToDetectTheDevice;
    this.lytWifiConfigured = lytWifiConfigured;
    this.progressBar1 = progressBar1;
  }

  @NonNull
  public static WificfgSearchWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgSearchWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root as its child.
    return ViewDataBinding.<WificfgSearchWifiAccessPointStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_search_wifi_access_point_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgSearchWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgSearchWifiAccessPointStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root gets no parent layout params and stays detached.
    return ViewDataBinding.<WificfgSearchWifiAccessPointStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_search_wifi_access_point_step_fragment, null, false, component);
  }

  public static WificfgSearchWifiAccessPointStepFragmentBinding bind(@NonNull View view) {
    // Use this on a view inflated from wificfg_search_wifi_access_point_step_fragment; the binding
    // found for that layout id is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgSearchWifiAccessPointStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through to the lookup keyed by this layout id.
    return (WificfgSearchWifiAccessPointStepFragmentBinding)bind(component, view, R.layout.wificfg_search_wifi_access_point_step_fragment);
  }
}
