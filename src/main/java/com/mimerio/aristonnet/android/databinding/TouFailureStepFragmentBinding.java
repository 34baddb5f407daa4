/*
 * Typed access to the three buttons of tou_failure_step_fragment: close, close and logout, and
 * retry. The inflate overloads hand R.layout.tou_failure_step_fragment to
 * ViewDataBinding.inflateInternal, and the bind overloads pass the same id to the base bind.
 * Versions without a component fall back to DataBindingUtil.getDefaultComponent(), and the runtime
 * returns the concrete subclass that fills the final fields.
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
 * Data-binding base for tou_failure_step_fragment, the last step of the time-of-use upload when it
 * failed. It declares no variables.
 */
public abstract class TouFailureStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnCloseAndLogout;

  @NonNull
  public final Button btnRetry;

  /**
   * The parameter order is close, close and logout, then retry; the subclass takes them from slots
   * 2, 3 and 1 of its bindings array.
   */
  protected TouFailureStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnClose,
      Button btnCloseAndLogout, Button btnRetry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnCloseAndLogout = btnCloseAndLogout;
    this.btnRetry = btnRetry;
  }

  @NonNull
  public static TouFailureStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TouFailureStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TouFailureStepFragmentBinding>inflateInternal(inflater, R.layout.tou_failure_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TouFailureStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TouFailureStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout params from the XML are not applied.
    return ViewDataBinding.<TouFailureStepFragmentBinding>inflateInternal(inflater, R.layout.tou_failure_step_fragment, null, false, component);
  }

  public static TouFailureStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TouFailureStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the runtime maps this layout id to this binding type.
    return (TouFailureStepFragmentBinding)bind(component, view, R.layout.tou_failure_step_fragment);
  }
}
