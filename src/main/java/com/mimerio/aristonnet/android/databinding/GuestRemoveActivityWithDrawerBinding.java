/*
 * Abstract binding type for the guest_remove_activity_with_drawer layout; it exposes no view
 * fields, only factory methods. Each inflate overload without a component argument supplies
 * DataBindingUtil's default component and forwards to the deprecated overload. That overload
 * passes R.layout.guest_remove_activity_with_drawer to ViewDataBinding.inflateInternal. The bind
 * pair works the same way for a view that is already inflated and casts what the base bind
 * returns.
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
 * Data-binding base for guest_remove_activity_with_drawer. It declares no variables.
 */
public abstract class GuestRemoveActivityWithDrawerBinding extends ViewDataBinding {
  /**
   * The local field count is the number of observed fields the base class tracks; the concrete
   * subclass passes 0 because this layout observes nothing.
   */
  protected GuestRemoveActivityWithDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static GuestRemoveActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRemoveActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the new root view, and attachToRoot decides whether that
    // view is also added to root.
    return ViewDataBinding.<GuestRemoveActivityWithDrawerBinding>inflateInternal(inflater, R.layout.guest_remove_activity_with_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static GuestRemoveActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRemoveActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the tree is inflated detached and without parent layout params.
    return ViewDataBinding.<GuestRemoveActivityWithDrawerBinding>inflateInternal(inflater, R.layout.guest_remove_activity_with_drawer, null, false, component);
  }

  public static GuestRemoveActivityWithDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestRemoveActivityWithDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding by this layout id, so view must be the root of a
    // guest_remove_activity_with_drawer inflation for the cast to hold.
    return (GuestRemoveActivityWithDrawerBinding)bind(component, view, R.layout.guest_remove_activity_with_drawer);
  }
}
