/*
 * Gives callers a typed handle on the wait_dialog layout's message TextView, made either by
 * inflating the layout or by wrapping a view that is already inflated. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with R.layout.wait_dialog. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * WaitDialogBindingImpl fills txtMsg through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wait_dialog, the message shown under a spinner while an operation runs. It
 * declares no variables.
 */
public abstract class WaitDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtMsg;

  /**
   * _localFieldCount is the number of observed fields or contained bindings that the subclass
   * tracks; WaitDialogBindingImpl passes 0.
   */
  protected WaitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtMsg = txtMsg;
  }

  @NonNull
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params and, when attachToRoot is true, becomes the parent of the
    // inflated tree.
    return ViewDataBinding.<WaitDialogBinding>inflateInternal(inflater, R.layout.wait_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<WaitDialogBinding>inflateInternal(inflater, R.layout.wait_dialog, null, false, component);
  }

  public static WaitDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WaitDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (WaitDialogBinding)bind(component, view, R.layout.wait_dialog);
  }
}
