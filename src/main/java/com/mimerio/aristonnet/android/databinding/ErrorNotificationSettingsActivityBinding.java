/*
 * Holds typed references to the views of the error_notification_settings_activity layout: two
 * AppCompatButtons, three SwitchCompat toggles and the included toolbar binding. It also provides
 * static factories that inflate the layout or bind to a view already inflated from it. A subclass
 * locates the views and passes them to the protected constructor, which fills the final fields
 * once. The factory overloads without a component fill in DataBindingUtil's default component and
 * delegate to the deprecated overloads, which pass R.layout.error_notification_settings_activity
 * to the ViewDataBinding base.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for error_notification_settings_activity. It declares no variables.
 */
public abstract class ErrorNotificationSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirmButton;

  @NonNull
  public final SwitchCompat emailButtonSwitch;

  @NonNull
  public final SwitchCompat energyOptimizationButtonSwitch;

  @NonNull
  public final SwitchCompat pushButtonSwitch;

  /**
   * This is the binding of an included toolbar_empty layout, not a single view, so the toolbar's
   * own views are reached through its fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * The views are positional; a subclass must pass them in this exact order, after
   * _localFieldCount, which the base uses to size its observed-field tracking.
   */
  protected ErrorNotificationSettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirmButton,
      SwitchCompat emailButtonSwitch, SwitchCompat energyOptimizationButtonSwitch,
      SwitchCompat pushButtonSwitch, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirmButton = btnConfirmButton;
    this.emailButtonSwitch = emailButtonSwitch;
    this.energyOptimizationButtonSwitch = energyOptimizationButtonSwitch;
    this.pushButtonSwitch = pushButtonSwitch;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ErrorNotificationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers can avoid the deprecated four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorNotificationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and the attach flag go to inflateInternal unchanged, so attaching to root follows
    // LayoutInflater's rules.
    return ViewDataBinding.<ErrorNotificationSettingsActivityBinding>inflateInternal(inflater, R.layout.error_notification_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ErrorNotificationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorNotificationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated root is left detached for the caller to place.
    return ViewDataBinding.<ErrorNotificationSettingsActivityBinding>inflateInternal(inflater, R.layout.error_notification_settings_activity, null, false, component);
  }

  public static ErrorNotificationSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ErrorNotificationSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result for R.layout.error_notification_settings_activity to this type; view
    // is expected to come from that layout.
    return (ErrorNotificationSettingsActivityBinding)bind(component, view, R.layout.error_notification_settings_activity);
  }
}
