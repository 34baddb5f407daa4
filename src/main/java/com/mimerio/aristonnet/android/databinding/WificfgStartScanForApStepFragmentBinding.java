/*
 * Abstract binding base for the step that starts the search for the product, holding a next
 * button, a progress bar and a progress text from its layout. A subclass passes the views in
 * through the protected constructor. The inflate overloads without a component forward to those
 * using DataBindingUtil.getDefaultComponent(), which inflate this layout id through
 * inflateInternal. bind attaches to a view already inflated from the same layout.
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
 * Data-binding base for wificfg_start_scan_for_ap_step_fragment: the step progress and the start
 * of the search for the product. It declares no variables.
 */
public abstract class WificfgStartScanForApStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartScanNext;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  /**
   * _localFieldCount counts observed fields, and the Impl passes 0.
   */
  protected WificfgStartScanForApStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStartScanNext, ProgressBar progressBar, TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartScanNext = btnStartScanNext;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgStartScanForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgStartScanForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root as its child.
    return ViewDataBinding.<WificfgStartScanForApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_start_scan_for_ap_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgStartScanForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgStartScanForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root of the layout gets no parent layout params and is left
    // detached.
    return ViewDataBinding.<WificfgStartScanForApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_start_scan_for_ap_step_fragment, null, false, component);
  }

  public static WificfgStartScanForApStepFragmentBinding bind(@NonNull View view) {
    // Use this on a view inflated from wificfg_start_scan_for_ap_step_fragment; the binding found
    // for that layout id is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgStartScanForApStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is handed to the lookup keyed by this layout id.
    return (WificfgStartScanForApStepFragmentBinding)bind(component, view, R.layout.wificfg_start_scan_for_ap_step_fragment);
  }
}
