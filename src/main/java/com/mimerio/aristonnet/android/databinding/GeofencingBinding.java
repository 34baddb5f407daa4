/*
 * Holds typed references to the views of the geofencing layout: a button, an enable switch, the
 * included toolbar binding and six text views. It also offers static factories that inflate the
 * layout or bind to an existing view from it. A subclass passes the located views to the protected
 * constructor, which fills the final fields once. The overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated overloads, which hand
 * R.layout.geofencing to the ViewDataBinding base.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for geofencing. It declares no variables.
 */
public abstract class GeofencingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGeofencing;

  @NonNull
  public final SwitchCompat swtGeofencingEnabled;

  /**
   * The binding of the included toolbar_empty layout, not a single view; its views are reached
   * through its fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtHighLevel;

  @NonNull
  public final TextView txtLevelDescription;

  @NonNull
  public final TextView txtLowLevel;

  @NonNull
  public final TextView txtMediumLevel;

  @NonNull
  public final TextView txtNumberOfDevice;

  @NonNull
  public final TextView txtUsePositionOn;

  /**
   * The arguments are positional; a subclass must give the views in this order after
   * _localFieldCount, which sizes the base's observed-field tracking.
   */
  protected GeofencingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGeofencing, SwitchCompat swtGeofencingEnabled, ToolbarEmptyBinding toolbar,
      TextView txtHighLevel, TextView txtLevelDescription, TextView txtLowLevel,
      TextView txtMediumLevel, TextView txtNumberOfDevice, TextView txtUsePositionOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGeofencing = btnGeofencing;
    this.swtGeofencingEnabled = swtGeofencingEnabled;
    this.toolbar = toolbar;
    this.txtHighLevel = txtHighLevel;
    this.txtLevelDescription = txtLevelDescription;
    this.txtLowLevel = txtLowLevel;
    this.txtMediumLevel = txtMediumLevel;
    this.txtNumberOfDevice = txtNumberOfDevice;
    this.txtUsePositionOn = txtUsePositionOn;
  }

  @NonNull
  public static GeofencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeofencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through, so attaching follows LayoutInflater's rules.
    return ViewDataBinding.<GeofencingBinding>inflateInternal(inflater, R.layout.geofencing, root, attachToRoot, component);
  }

  @NonNull
  public static GeofencingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeofencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the root detached, for the caller to place.
    return ViewDataBinding.<GeofencingBinding>inflateInternal(inflater, R.layout.geofencing, null, false, component);
  }

  public static GeofencingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeofencingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result for R.layout.geofencing; view is expected to be a root inflated from
    // that layout.
    return (GeofencingBinding)bind(component, view, R.layout.geofencing);
  }
}
