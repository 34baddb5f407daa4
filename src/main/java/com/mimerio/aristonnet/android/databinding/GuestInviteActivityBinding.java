/*
 * Holds the public view fields of the guest_invite_activity layout: an add button, a user-name
 * EditText and the binding of the included toolbar. It also provides static factories for
 * inflating or binding that layout. The non-deprecated factories fill in DataBindingUtil's default
 * component and delegate to the versions that take a component. Those pass
 * R.layout.guest_invite_activity to ViewDataBinding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for guest_invite_activity. It declares no variables.
 */
public abstract class GuestInviteActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddGuest;

  /**
   * A child binding, not a view, and its views are accessed through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * An EditText, so the entered name is read from the widget directly.
   */
  @NonNull
  public final EditText txtUserName;

  protected GuestInviteActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddGuest, ToolbarEmptyBinding toolbar, EditText txtUserName) {
    // The local field count passed up tells the superclass how many fields it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddGuest = btnAddGuest;
    this.toolbar = toolbar;
    this.txtUserName = txtUserName;
  }

  @NonNull
  public static GuestInviteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestInviteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root only supplies layout params.
    return ViewDataBinding.<GuestInviteActivityBinding>inflateInternal(inflater, R.layout.guest_invite_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GuestInviteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestInviteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflated view is returned unattached.
    return ViewDataBinding.<GuestInviteActivityBinding>inflateInternal(inflater, R.layout.guest_invite_activity, null, false, component);
  }

  public static GuestInviteActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestInviteActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an existing view by layout id and casts it.
    return (GuestInviteActivityBinding)bind(component, view, R.layout.guest_invite_activity);
  }
}
