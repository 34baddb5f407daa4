/*
 * Declares the view fields of simple_confirm_layout (two buttons, a body text view and an included
 * toolbar binding) plus the static factories that build it. The inflate overloads reach
 * inflateInternal and the bind overloads reach the base bind. Each passes that layout id, and the
 * default component when none is given.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for simple_confirm_layout. It declares no variables.
 */
public abstract class SimpleConfirmLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  /**
   * This is the binding of the included toolbar_empty layout rather than a view; the concrete
   * subclass observes it as local field 0.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBody;

  protected SimpleConfirmLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirm, ToolbarEmptyBinding toolbar,
      AppCompatTextView tvBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.toolbar = toolbar;
    this.tvBody = tvBody;
  }

  @NonNull
  public static SimpleConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimpleConfirmLayoutBinding>inflateInternal(inflater, R.layout.simple_confirm_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with no parent and no attachment.
    return ViewDataBinding.<SimpleConfirmLayoutBinding>inflateInternal(inflater, R.layout.simple_confirm_layout, null, false, component);
  }

  public static SimpleConfirmLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleConfirmLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a simple_confirm_layout inflation.
    return (SimpleConfirmLayoutBinding)bind(component, view, R.layout.simple_confirm_layout);
  }
}
