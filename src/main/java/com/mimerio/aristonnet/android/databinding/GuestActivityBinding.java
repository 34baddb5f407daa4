/*
 * Exposes the invite button and the no-guest text view of the guest_activity layout as public
 * fields, with static inflate and bind factories. Each short overload supplies DataBindingUtil's
 * default component and forwards to a deprecated overload that takes an explicit component. That
 * overload calls into ViewDataBinding with R.layout.guest_activity.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for guest_activity. It declares no variables.
 */
public abstract class GuestActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnInviteNewGuest;

  @NonNull
  public final TextView txtNoGuest;

  /**
   * Called by the subclass with the views already located, and each field is assigned once.
   */
  protected GuestActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnInviteNewGuest, TextView txtNoGuest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInviteNewGuest = btnInviteNewGuest;
    this.txtNoGuest = txtNoGuest;
  }

  @NonNull
  public static GuestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root.
    return ViewDataBinding.<GuestActivityBinding>inflateInternal(inflater, R.layout.guest_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GuestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached anywhere.
    return ViewDataBinding.<GuestActivityBinding>inflateInternal(inflater, R.layout.guest_activity, null, false, component);
  }

  public static GuestActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds view using the layout id to select the binding, then casts the result to this type.
    return (GuestActivityBinding)bind(component, view, R.layout.guest_activity);
  }
}
