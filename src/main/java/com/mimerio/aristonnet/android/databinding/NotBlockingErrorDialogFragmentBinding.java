/*
 * Exposes the not_blocking_error_dialog_fragment layout as two typed buttons. A subclass builds
 * the instance and supplies the buttons through the protected constructor. Callers get one from an
 * inflate overload, which uses DataBindingUtil's default component when none is passed, or from
 * bind on a view that is already inflated.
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
 * Data-binding base for not_blocking_error_dialog_fragment. It declares no variables.
 */
public abstract class NotBlockingErrorDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * The buttons are final and set once here. The subclass passes 0 for _localFieldCount because
   * nothing is observed.
   */
  protected NotBlockingErrorDialogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @NonNull
  public static NotBlockingErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotBlockingErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; otherwise root only shapes the
    // layout parameters.
    return ViewDataBinding.<NotBlockingErrorDialogFragmentBinding>inflateInternal(inflater, R.layout.not_blocking_error_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NotBlockingErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotBlockingErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller must add the returned root.
    return ViewDataBinding.<NotBlockingErrorDialogFragmentBinding>inflateInternal(inflater, R.layout.not_blocking_error_dialog_fragment, null, false, component);
  }

  public static NotBlockingErrorDialogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotBlockingErrorDialogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binder which binding to create for view.
    return (NotBlockingErrorDialogFragmentBinding)bind(component, view, R.layout.not_blocking_error_dialog_fragment);
  }
}
