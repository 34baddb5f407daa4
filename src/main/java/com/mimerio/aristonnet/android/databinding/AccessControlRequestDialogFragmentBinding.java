/*
 * Typed binding for the access control request dialog, exposing its accept and reject buttons.
 * Every inflate and bind factory uses the same layout resource. The overloads without a component
 * fill it in from DataBindingUtil's default and pass on to the overloads that take one, which call
 * into ViewDataBinding. The view-based bind casts its result to this type.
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
 * Data-binding base for access_control_request_dialog_fragment. It declares no variables.
 */
public abstract class AccessControlRequestDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  /**
   * The buttons arrive already found in the view tree. _localFieldCount tells the base class how
   * many observed fields to track.
   */
  protected AccessControlRequestDialogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAccept, Button btnReject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
  }

  @NonNull
  public static AccessControlRequestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccessControlRequestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessControlRequestDialogFragmentBinding>inflateInternal(inflater, R.layout.access_control_request_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AccessControlRequestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccessControlRequestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the root view itself.
    return ViewDataBinding.<AccessControlRequestDialogFragmentBinding>inflateInternal(inflater, R.layout.access_control_request_dialog_fragment, null, false, component);
  }

  public static AccessControlRequestDialogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessControlRequestDialogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree of this layout that is already inflated, instead of inflating a new one.
    return (AccessControlRequestDialogFragmentBinding)bind(component, view, R.layout.access_control_request_dialog_fragment);
  }
}
