/*
 * Declares the views of the map step layout and the static entry points to get a binding for it.
 * The views are an abort button, a next button and a FrameLayout named mapsFragmentHost. The
 * inflate and bind overloads without a component read DataBindingUtil's default component and
 * forward to the overloads that take one, which pass this layout's resource id to the library.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_enter_plant_gpscoords_step_fragment: the map where the plant
 * position is chosen. It declares no variables.
 */
public abstract class WificfgEnterPlantGpscoordsStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAbort;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameLayout mapsFragmentHost;

  /**
   * Stores the three views in alphabetical parameter order; the fields are final, so they are set
   * only here.
   */
  protected WificfgEnterPlantGpscoordsStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAbort,
      Button btnNext, FrameLayout mapsFragmentHost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbort = btnAbort;
    this.btnNext = btnNext;
    this.mapsFragmentHost = mapsFragmentHost;
  }

  @NonNull
  public static WificfgEnterPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<WificfgEnterPlantGpscoordsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_gpscoords_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgEnterPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterPlantGpscoordsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root has no parent, and attaching it is left to
    // the caller.
    return ViewDataBinding.<WificfgEnterPlantGpscoordsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_plant_gpscoords_step_fragment, null, false, component);
  }

  public static WificfgEnterPlantGpscoordsStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgEnterPlantGpscoordsStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the library result is cast to this class.
    return (WificfgEnterPlantGpscoordsStepFragmentBinding)bind(component, view, R.layout.wificfg_enter_plant_gpscoords_step_fragment);
  }
}
