/*
 * Exposes the views of reset_i_memory, which are a button and the binding of an included toolbar.
 * It also offers static ways to get the binding, either by inflating the layout or by binding to a
 * view that already shows it. The protected constructor only stores what the subclass found. Every
 * inflate and bind overload ends in the library with R.layout.reset_i_memory.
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
 * Data-binding base for reset_i_memory. It declares no variables.
 */
public abstract class ResetIMemoryBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * The child binding of the included toolbar_empty layout, not a view. The subclass passes its
   * rebinds and lifecycle owner on to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  protected ResetIMemoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, ToolbarEmptyBinding toolbar) {
    // The subclass passes 1, which reserves one observed field for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ResetIMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResetIMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ResetIMemoryBinding>inflateInternal(inflater, R.layout.reset_i_memory, root, attachToRoot, component);
  }

  @NonNull
  public static ResetIMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResetIMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach; the caller must add the root itself.
    return ViewDataBinding.<ResetIMemoryBinding>inflateInternal(inflater, R.layout.reset_i_memory, null, false, component);
  }

  public static ResetIMemoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResetIMemoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ResetIMemoryBinding)bind(component, view, R.layout.reset_i_memory);
  }
}
