/*
 * Exposes the radio button, title and subtitle of one checkbox list item as typed fields. It
 * provides static factories that inflate settings_checkbox_item or attach to an existing view of
 * it. All factories reach the library's inflateInternal or bind call with that layout id, and the
 * concrete subclass supplies the views through the protected constructor.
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
 * Data-binding base for settings_checkbox_item. It declares no variables.
 */
public abstract class SettingsCheckboxItemBinding extends ViewDataBinding {
  /**
   * Selection control of the item, located by id and passed from slot 1.
   */
  @NonNull
  public final RadioButton radioButton;

  /**
   * Secondary text line; the subclass passes it from slot 3.
   */
  @NonNull
  public final TextView txtSubTitle;

  /**
   * Main text line; the subclass passes it from slot 2.
   */
  @NonNull
  public final TextView txtTitle;

  /**
   * Keeps the three views and tells the base how many local fields it observes.
   */
  protected SettingsCheckboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton, TextView txtSubTitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  /**
   * Uses the default component. When attachToRoot is false, root only supplies layout parameters.
   */
  @NonNull
  public static SettingsCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates the item layout through the library with the given component.
   */
  @NonNull
  @Deprecated
  public static SettingsCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsCheckboxItemBinding>inflateInternal(inflater, R.layout.settings_checkbox_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by going through the two-argument overload.
   */
  @NonNull
  public static SettingsCheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and no attaching leave it to the caller to add the returned root somewhere.
   */
  @NonNull
  @Deprecated
  public static SettingsCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsCheckboxItemBinding>inflateInternal(inflater, R.layout.settings_checkbox_item, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static SettingsCheckboxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library bind for settings_checkbox_item and casts the result.
   */
  @Deprecated
  public static SettingsCheckboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsCheckboxItemBinding)bind(component, view, R.layout.settings_checkbox_item);
  }
}
