/*
 * Typed access to the date_dialog views: a title, a date picker, and OK and cancel buttons. The
 * static inflate and bind methods pick a binding component and defer to ViewDataBinding, which
 * creates the subclass that assigns these fields in its constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for date_dialog. It declares no variables.
 */
public abstract class DateDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final DatePicker datepicker;

  @NonNull
  public final TextView txtTitle;

  /**
   * Arguments are assigned by position; the subclass passes 0 for _localFieldCount since nothing
   * here is observed.
   */
  protected DateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnOk, DatePicker datepicker, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.datepicker = datepicker;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component, possibly null, is resolved and then passed to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates date_dialog and returns its binding; when attachToRoot is true the view is
    // added to root.
    return ViewDataBinding.<DateDialogBinding>inflateInternal(inflater, R.layout.date_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent, leaving the view detached.
    return ViewDataBinding.<DateDialogBinding>inflateInternal(inflater, R.layout.date_dialog, null, false, component);
  }

  public static DateDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DateDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // This fetches the binding for a view inflated from date_dialog and casts it to this type.
    return (DateDialogBinding)bind(component, view, R.layout.date_dialog);
  }
}
