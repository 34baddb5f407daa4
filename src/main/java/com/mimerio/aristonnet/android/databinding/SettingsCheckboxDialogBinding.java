/*
 * Exposes the header text, the item container and the included empty toolbar of the checkbox
 * dialog layout as typed fields. It also offers static factories that either inflate that layout
 * or attach to a view already inflated from it. Every factory ends in the library's
 * inflateInternal or bind call with the settings_checkbox_dialog layout id. The concrete subclass
 * fills the fields through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for settings_checkbox_dialog. It declares no variables.
 */
public abstract class SettingsCheckboxDialogBinding extends ViewDataBinding {
  /**
   * Container for the dialog's items; the subclass finds it by id and passes it from slot 3.
   */
  @NonNull
  public final LinearLayout lytItems;

  /**
   * A binding of the included toolbar_empty layout rather than a plain view, so callers reach the
   * toolbar's own views through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Header text; the subclass passes it from slot 2.
   */
  @NonNull
  public final TextView txtHeader;

  /**
   * Keeps the views the subclass located and passes the count of observed local fields on to the
   * base.
   */
  protected SettingsCheckboxDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytItems, ToolbarEmptyBinding toolbar,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytItems = lytItems;
    this.toolbar = toolbar;
    this.txtHeader = txtHeader;
  }

  /**
   * Uses the library's default component. With attachToRoot false, root only lends layout
   * parameters and the returned root is not added to it.
   */
  @NonNull
  public static SettingsCheckboxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates settings_checkbox_dialog through the library and passes component
   * through unchanged.
   */
  @NonNull
  @Deprecated
  public static SettingsCheckboxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsCheckboxDialogBinding>inflateInternal(inflater, R.layout.settings_checkbox_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by going through the two-argument overload with the default
   * component.
   */
  @NonNull
  public static SettingsCheckboxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attaching, so the caller must add the returned root to a
   * view tree itself.
   */
  @NonNull
  @Deprecated
  public static SettingsCheckboxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsCheckboxDialogBinding>inflateInternal(inflater, R.layout.settings_checkbox_dialog, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static SettingsCheckboxDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library bind for the settings_checkbox_dialog id and casts the result to this
   * type.
   */
  @Deprecated
  public static SettingsCheckboxDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsCheckboxDialogBinding)bind(component, view, R.layout.settings_checkbox_dialog);
  }
}
