/*
 * Abstract binding base for the scanning step, holding five views found in its layout: three
 * circle images, a progress bar and a progress text. A subclass passes the views in through the
 * protected constructor. The inflate overloads without a component forward to the ones taking
 * DataBindingUtil.getDefaultComponent(), which inflate this layout id through inflateInternal.
 * bind attaches to a view already inflated from the same layout.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_scanning_for_ap_step_fragment: the step progress and the waves
 * shown while the product access point is searched. It declares no variables.
 */
public abstract class WificfgScanningForApStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCircleExt;

  @NonNull
  public final ImageView imgCircleInt;

  @NonNull
  public final ImageView imgCircleMed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks, and the Impl passes 0.
   */
  protected WificfgScanningForApStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCircleExt, ImageView imgCircleInt, ImageView imgCircleMed,
      ProgressBar progressBar, TextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCircleExt = imgCircleExt;
    this.imgCircleInt = imgCircleInt;
    this.imgCircleMed = imgCircleMed;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public static WificfgScanningForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root as its child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgScanningForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgScanningForApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_scanning_for_ap_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgScanningForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgScanningForApStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root is inflated without parent layout params and stays
    // detached.
    return ViewDataBinding.<WificfgScanningForApStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_scanning_for_ap_step_fragment, null, false, component);
  }

  public static WificfgScanningForApStepFragmentBinding bind(@NonNull View view) {
    // Use this on a view inflated from wificfg_scanning_for_ap_step_fragment; the binding found
    // for that layout is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgScanningForApStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed on to the lookup keyed by this layout id.
    return (WificfgScanningForApStepFragmentBinding)bind(component, view, R.layout.wificfg_scanning_for_ap_step_fragment);
  }
}
