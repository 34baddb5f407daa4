/*
 * Declares the typed views of the advanced settings list layout for the data binding library: a
 * container for zone names and the included toolbar as a nested binding. The class is abstract;
 * every inflate and bind overload delegates to ViewDataBinding, which builds the concrete subclass
 * registered for this layout. Overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class AdvancedSettingsListActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytZoneNames;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Called by the concrete subclass with views it has already mapped; _localFieldCount is how many
   * observable fields the base class tracks for change callbacks.
   */
  protected AdvancedSettingsListActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytZoneNames, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytZoneNames = lytZoneNames;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AdvancedSettingsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdvancedSettingsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdvancedSettingsListActivityBinding>inflateInternal(inflater, R.layout.advanced_settings_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AdvancedSettingsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdvancedSettingsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is attached to nothing.
    return ViewDataBinding.<AdvancedSettingsListActivityBinding>inflateInternal(inflater, R.layout.advanced_settings_list_activity, null, false, component);
  }

  public static AdvancedSettingsListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdvancedSettingsListActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding the library maps to this layout ID for the view, cast to this type.
    return (AdvancedSettingsListActivityBinding)bind(component, view, R.layout.advanced_settings_list_activity);
  }
}
