/*
 * Gives typed access to guest_remove_activity, whose only exposed member is the binding of its
 * included toolbar_empty layout, together with static inflate and bind factories. The short
 * overloads add DataBindingUtil's default component. They delegate to deprecated overloads that
 * take a component and call ViewDataBinding with R.layout.guest_remove_activity.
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
 * Data-binding base for guest_remove_activity. It declares no variables.
 */
public abstract class GuestRemoveActivityBinding extends ViewDataBinding {
  /**
   * Child binding for the include. No view of this layout has its own field.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  protected GuestRemoveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarEmptyBinding toolbar) {
    // The count passed up is the number of fields the superclass observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static GuestRemoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRemoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding of the freshly inflated layout.
    return ViewDataBinding.<GuestRemoveActivityBinding>inflateInternal(inflater, R.layout.guest_remove_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GuestRemoveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRemoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the view detached.
    return ViewDataBinding.<GuestRemoveActivityBinding>inflateInternal(inflater, R.layout.guest_remove_activity, null, false, component);
  }

  public static GuestRemoveActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestRemoveActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds view using the layout id to select the binding, then casts it.
    return (GuestRemoveActivityBinding)bind(component, view, R.layout.guest_remove_activity);
  }
}
