/*
 * Abstract data-binding type for settings_card_cb_item that exposes a RadioButton and title and
 * subtitle TextViews as public final fields. Callers get an instance from the static inflate
 * overloads, which all reach inflateInternal with that layout id, or from the bind overloads over
 * an existing view. Overloads without a component use DataBindingUtil's default.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for settings_card_cb_item. It declares no variables.
 */
public abstract class SettingsCardCbItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * The three views come in the constructor order radio button, subtitle, title, which the
   * subclass must follow when casting slots.
   */
  protected SettingsCardCbItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SettingsCardCbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A default-component shortcut to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsCardCbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsCardCbItemBinding>inflateInternal(inflater, R.layout.settings_card_cb_item, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsCardCbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsCardCbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and no attaching.
    return ViewDataBinding.<SettingsCardCbItemBinding>inflateInternal(inflater, R.layout.settings_card_cb_item, null, false, component);
  }

  public static SettingsCardCbItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsCardCbItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view through this layout id and casts it.
    return (SettingsCardCbItemBinding)bind(component, view, R.layout.settings_card_cb_item);
  }
}
