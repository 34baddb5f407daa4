/*
 * Exposes static factories for confirm_layout_fragment and a protected constructor that only
 * forwards the component, root view and observed-field count to ViewDataBinding, since the layout
 * yields no view fields. Factories without a component argument supply
 * DataBindingUtil.getDefaultComponent() and call their deprecated twins, which reach
 * inflateInternal or ViewDataBinding.bind with R.layout.confirm_layout_fragment.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for confirm_layout_fragment. It declares no variables.
 */
public abstract class ConfirmLayoutFragmentBinding extends ViewDataBinding {
  /**
   * Subclasses pass the number of fields they observe; the shown subclass passes 0.
   */
  protected ConfirmLayoutFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ConfirmLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConfirmLayoutFragmentBinding>inflateInternal(inflater, R.layout.confirm_layout_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root comes back detached and the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<ConfirmLayoutFragmentBinding>inflateInternal(inflater, R.layout.confirm_layout_fragment, null, false, component);
  }

  public static ConfirmLayoutFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmLayoutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the cast assumes the view came from
    // confirm_layout_fragment.
    return (ConfirmLayoutFragmentBinding)bind(component, view, R.layout.confirm_layout_fragment);
  }
}
