/*
 * Abstract holder for the diagnostics_settings_activity layout: four buttons plus a nested binding
 * for the included toolbar_empty layout. The inflate overloads build the tree from
 * R.layout.diagnostics_settings_activity through inflateInternal, and the bind overloads wrap an
 * existing root. Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
 * The concrete subclass resolves every view and the toolbar binding, then passes them to the
 * protected constructor.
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
 * Data-binding base for diagnostics_settings_activity. It declares no variables.
 */
public abstract class DiagnosticsSettingsActivityBinding extends ViewDataBinding {
  /**
   * Button the concrete subclass reads from slot 3 of its bindings array.
   */
  @NonNull
  public final Button btnBoilerDiagnostic;

  /**
   * Button taken from slot 4.
   */
  @NonNull
  public final Button btnBoilerSettings;

  /**
   * Button taken from slot 2.
   */
  @NonNull
  public final Button btnSystemInfo;

  /**
   * Button taken from slot 5.
   */
  @NonNull
  public final Button btnThermostatInfo;

  /**
   * A child binding for the included toolbar_empty layout, not a View. Its root lives inside this
   * layout, and the subclass forwards invalidation, lifecycle and rebinds to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Parameter order is fixed and differs from slot order, so subclasses must pass views in exactly
   * this sequence.
   */
  protected DiagnosticsSettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBoilerDiagnostic, Button btnBoilerSettings,
      Button btnSystemInfo, Button btnThermostatInfo, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBoilerDiagnostic = btnBoilerDiagnostic;
    this.btnBoilerSettings = btnBoilerSettings;
    this.btnSystemInfo = btnSystemInfo;
    this.btnThermostatInfo = btnThermostatInfo;
    this.toolbar = toolbar;
  }

  @NonNull
  public static DiagnosticsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless one was installed through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiagnosticsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through inflateInternal also creates the toolbar's child binding.
    return ViewDataBinding.<DiagnosticsSettingsActivityBinding>inflateInternal(inflater, R.layout.diagnostics_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DiagnosticsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiagnosticsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root receives no parent layout params.
    return ViewDataBinding.<DiagnosticsSettingsActivityBinding>inflateInternal(inflater, R.layout.diagnostics_settings_activity, null, false, component);
  }

  public static DiagnosticsSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiagnosticsSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a diagnostics_settings_activity layout.
    return (DiagnosticsSettingsActivityBinding)bind(component, view, R.layout.diagnostics_settings_activity);
  }
}
