/*
 * Declares the typed view fields for the geofencing_monitored_devices layout and the static
 * factories that create or attach a binding for it. The inflate overloads without a component
 * argument fetch DataBindingUtil's default component and delegate to the deprecated overloads.
 * Those call inflateInternal with the layout's resource id. bind does the same for an already
 * inflated view and casts the result.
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
 * Data-binding base for geofencing_monitored_devices. It declares no variables.
 */
public abstract class GeofencingMonitoredDevicesBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChangePlantLocation;

  @NonNull
  public final SwitchCompat btnSwitch;

  /**
   * This is the binding of the included toolbar_empty layout rather than a view, so the toolbar's
   * own views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtNumbOfDevices;

  @NonNull
  public final TextView txtSwitch;

  /**
   * Fields are final and set once here. The subclass passes them already cast from its mapped
   * bindings array.
   */
  protected GeofencingMonitoredDevicesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnChangePlantLocation, SwitchCompat btnSwitch,
      ToolbarEmptyBinding toolbar, TextView txtNumbOfDevices, TextView txtSwitch) {
    // _localFieldCount sizes the set of observed fields that the superclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePlantLocation = btnChangePlantLocation;
    this.btnSwitch = btnSwitch;
    this.toolbar = toolbar;
    this.txtNumbOfDevices = txtNumbOfDevices;
    this.txtSwitch = txtSwitch;
  }

  @NonNull
  public static GeofencingMonitoredDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual inflater rule: when true, the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeofencingMonitoredDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GeofencingMonitoredDevicesBinding>inflateInternal(inflater, R.layout.geofencing_monitored_devices, root, attachToRoot, component);
  }

  @NonNull
  public static GeofencingMonitoredDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeofencingMonitoredDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and gets no layout params from a
    // parent.
    return ViewDataBinding.<GeofencingMonitoredDevicesBinding>inflateInternal(inflater, R.layout.geofencing_monitored_devices, null, false, component);
  }

  public static GeofencingMonitoredDevicesBinding bind(@NonNull View view) {
    // Same as the deprecated overload, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeofencingMonitoredDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id to select the binding for the view, then narrows the result to this type.
    return (GeofencingMonitoredDevicesBinding)bind(component, view, R.layout.geofencing_monitored_devices);
  }
}
