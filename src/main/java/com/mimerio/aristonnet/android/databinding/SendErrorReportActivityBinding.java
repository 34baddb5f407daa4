/*
 * Abstract data-binding type for send_error_report_activity that exposes an OK button and the
 * included toolbar_empty binding. Its static inflate overloads route to inflateInternal with that
 * layout id, and its bind overloads route to ViewDataBinding.bind, so instances come from the
 * library. DataBindingUtil's default component is used when none is passed.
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
 * Data-binding base for send_error_report_activity. It declares no variables.
 */
public abstract class SendErrorReportActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * Typed as a nested binding, not a view, because the toolbar comes from an include.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which sizes its observed-field slots
   * by it.
   */
  protected SendErrorReportActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SendErrorReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendErrorReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument variant, and both name the same layout
    // id.
    return ViewDataBinding.<SendErrorReportActivityBinding>inflateInternal(inflater, R.layout.send_error_report_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SendErrorReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendErrorReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SendErrorReportActivityBinding>inflateInternal(inflater, R.layout.send_error_report_activity, null, false, component);
  }

  public static SendErrorReportActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendErrorReportActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, so the view must come from
    // send_error_report_activity.
    return (SendErrorReportActivityBinding)bind(component, view, R.layout.send_error_report_activity);
  }
}
