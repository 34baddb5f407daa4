/*
 * Base binding type for item_with_arrow, exposing an inner LinearLayout and its title and subtitle
 * text views. Every inflate overload ends in ViewDataBinding.inflateInternal, and every bind
 * overload ends in ViewDataBinding.bind, both with R.layout.item_with_arrow. Versions without a
 * component argument substitute DataBindingUtil's default component. The subclass locates the
 * three views and hands them to the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for item_with_arrow. It declares no variables.
 */
public abstract class ItemWithArrowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytItem;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Views arrive in the order lytItem, txtSubtitle, txtTitle, and the subclass must match it.
   */
  protected ItemWithArrowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lytItem, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytItem = lytItem;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true, the tree is added to root.
    return ViewDataBinding.<ItemWithArrowBinding>inflateInternal(inflater, R.layout.item_with_arrow, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned tree is not attached anywhere.
    return ViewDataBinding.<ItemWithArrowBinding>inflateInternal(inflater, R.layout.item_with_arrow, null, false, component);
  }

  public static ItemWithArrowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWithArrowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_with_arrow tree for this cast to hold.
    return (ItemWithArrowBinding)bind(component, view, R.layout.item_with_arrow);
  }
}
