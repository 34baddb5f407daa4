/*
 * Exposes the operation_error_dialog_fragment layout as typed fields: close and refresh buttons
 * and a message text. A subclass supplies the three views through the protected constructor.
 * Callers obtain an instance through the inflate overloads, which fall back to DataBindingUtil's
 * default component, or through bind on an inflated view.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for operation_error_dialog_fragment. It declares no variables.
 */
public abstract class OperationErrorDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView txtMessage;

  /**
   * The three fields are final and set once here. _localFieldCount is the number of observables
   * the base class tracks.
   */
  protected OperationErrorDialogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnClose, Button btnRefresh, TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnRefresh = btnRefresh;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static OperationErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperationErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root; with false, root only provides layout
    // parameters.
    return ViewDataBinding.<OperationErrorDialogFragmentBinding>inflateInternal(inflater, R.layout.operation_error_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OperationErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperationErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller is responsible for adding the returned root to a parent.
    return ViewDataBinding.<OperationErrorDialogFragmentBinding>inflateInternal(inflater, R.layout.operation_error_dialog_fragment, null, false, component);
  }

  public static OperationErrorDialogFragmentBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OperationErrorDialogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the binder choose the binding class that matches view.
    return (OperationErrorDialogFragmentBinding)bind(component, view, R.layout.operation_error_dialog_fragment);
  }
}
