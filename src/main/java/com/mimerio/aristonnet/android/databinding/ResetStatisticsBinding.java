/*
 * Exposes the views of reset_statistics, which are a button and the binding of an included toolbar
 * stored as toolbarEmpty. It also provides static inflate and bind entry points. The protected
 * constructor stores the views and child binding that the subclass located. Every overload
 * resolves to R.layout.reset_statistics, and those without a component argument use
 * DataBindingUtil.getDefaultComponent().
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
 * Data-binding base for reset_statistics. It declares no variables.
 */
public abstract class ResetStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * The child binding for the included toolbar_empty layout. The subclass forwards invalidation,
   * pending checks and the lifecycle owner to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbarEmpty;

  protected ResetStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, ToolbarEmptyBinding toolbarEmpty) {
    // The count passed here is 1 in the subclass, which keeps one slot for watching toolbarEmpty.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.toolbarEmpty = toolbarEmpty;
  }

  @NonNull
  public static ResetStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResetStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is added to root only when attachToRoot is true.
    return ViewDataBinding.<ResetStatisticsBinding>inflateInternal(inflater, R.layout.reset_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static ResetStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResetStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.<ResetStatisticsBinding>inflateInternal(inflater, R.layout.reset_statistics, null, false, component);
  }

  public static ResetStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResetStatisticsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that already holds reset_statistics, so nothing is inflated.
    return (ResetStatisticsBinding)bind(component, view, R.layout.reset_statistics);
  }
}
