/*
 * Exposes the switch, two text views, the title and the included empty toolbar of the switch
 * settings layout as typed fields. Static factories inflate settings_switch_activity or attach to
 * an existing view of it. Each factory reaches the library's inflateInternal or bind call with
 * that layout id, and a subclass supplies the parts through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for settings_switch_activity. It declares no variables.
 */
public abstract class SettingsSwitchActivityBinding extends ViewDataBinding {
  /**
   * Two-state SwitchCompat control.
   */
  @NonNull
  public final SwitchCompat switchValue;

  /**
   * A binding of the included empty toolbar layout, not a view, so its own views are reached
   * through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbarEmpty;

  /**
   * Description text; no binding expression fills it, so callers set it directly.
   */
  @NonNull
  public final TextView txtDescription;

  /**
   * Plain text view; the base declares no variables, so its text is set from outside.
   */
  @NonNull
  public final TextView txtSwitchValue;

  /**
   * Title text view.
   */
  @NonNull
  public final TextView txtTitle;

  /**
   * Stores the five parts and passes the count of observed local fields on to the base.
   */
  protected SettingsSwitchActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat switchValue, ToolbarEmptyBinding toolbarEmpty,
      TextView txtDescription, TextView txtSwitchValue, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchValue = switchValue;
    this.toolbarEmpty = toolbarEmpty;
    this.txtDescription = txtDescription;
    this.txtSwitchValue = txtSwitchValue;
    this.txtTitle = txtTitle;
  }

  /**
   * Uses the default component. With attachToRoot false, root only lends layout parameters.
   */
  @NonNull
  public static SettingsSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates the layout through the library with the given component.
   */
  @NonNull
  @Deprecated
  public static SettingsSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsSwitchActivityBinding>inflateInternal(inflater, R.layout.settings_switch_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by going through the two-argument overload.
   */
  @NonNull
  public static SettingsSwitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and no attaching, the caller must add the returned root itself.
   */
  @NonNull
  @Deprecated
  public static SettingsSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsSwitchActivityBinding>inflateInternal(inflater, R.layout.settings_switch_activity, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static SettingsSwitchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library bind for settings_switch_activity and casts the result.
   */
  @Deprecated
  public static SettingsSwitchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsSwitchActivityBinding)bind(component, view, R.layout.settings_switch_activity);
  }
}
