/*
 * Exposes the text entry screen's input field, its TextInputLayout, the subtitle, the OK and
 * cancel buttons and the included toolbar as typed fields. Static factories inflate
 * settings_string_activity or attach to an existing view of it. Each factory reaches the library's
 * inflateInternal or bind call with that layout id. The concrete subclass supplies the parts
 * through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for settings_string_activity. It declares no variables.
 */
public abstract class SettingsStringActivityBinding extends ViewDataBinding {
  /**
   * Cancel button; the subclass passes it from slot 6.
   */
  @NonNull
  public final Button btnCancel;

  /**
   * OK button, from slot 5.
   */
  @NonNull
  public final Button btnOk;

  /**
   * Editable input field, from slot 4.
   */
  @NonNull
  public final EditText edtInput;

  /**
   * A binding of the included toolbar_empty layout rather than a view, so its own views are
   * reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Material TextInputLayout, from slot 3.
   */
  @NonNull
  public final TextInputLayout txtInputLayout;

  /**
   * Subtitle text, from slot 2.
   */
  @NonNull
  public final TextView txtSubtitle;

  /**
   * Stores the six parts. The count is the base's number of observed local fields, which is one in
   * the subclass.
   */
  protected SettingsStringActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnOk, EditText edtInput,
      ToolbarEmptyBinding toolbar, TextInputLayout txtInputLayout, TextView txtSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtInput = edtInput;
    this.toolbar = toolbar;
    this.txtInputLayout = txtInputLayout;
    this.txtSubtitle = txtSubtitle;
  }

  /**
   * Uses the default component. With attachToRoot false, root only lends layout parameters.
   */
  @NonNull
  public static SettingsStringActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates the layout through the library with the given component.
   */
  @NonNull
  @Deprecated
  public static SettingsStringActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsStringActivityBinding>inflateInternal(inflater, R.layout.settings_string_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by going through the two-argument overload.
   */
  @NonNull
  public static SettingsStringActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and no attaching, the caller must add the returned root itself.
   */
  @NonNull
  @Deprecated
  public static SettingsStringActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsStringActivityBinding>inflateInternal(inflater, R.layout.settings_string_activity, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static SettingsStringActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library bind for settings_string_activity and casts the result.
   */
  @Deprecated
  public static SettingsStringActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsStringActivityBinding)bind(component, view, R.layout.settings_string_activity);
  }
}
