/*
 * Abstract binding type for the history_item layout, with no view fields, only inflate and bind
 * factories. The overloads without a component use DataBindingUtil's default one and forward to
 * the deprecated overloads, which pass R.layout.history_item to ViewDataBinding.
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
 * Data-binding base for history_item. It declares no variables.
 */
public abstract class HistoryItemBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 as the local field count because nothing in this layout is observed.
   */
  protected HistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the new view is added to root.
    return ViewDataBinding.<HistoryItemBinding>inflateInternal(inflater, R.layout.history_item, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the item view is inflated detached.
    return ViewDataBinding.<HistoryItemBinding>inflateInternal(inflater, R.layout.history_item, null, false, component);
  }

  public static HistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the binding up by the history_item layout id, so view must come from
    // that layout.
    return (HistoryItemBinding)bind(component, view, R.layout.history_item);
  }
}
