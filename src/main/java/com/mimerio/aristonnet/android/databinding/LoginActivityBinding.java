/*
 * Abstract data-binding holder for the login_activity layout. It keeps final references to the
 * login screen's two buttons, the show-password checkbox, the two text input layouts and their
 * fields, and the binding of an included toolbar layout. A concrete subclass maps the inflated
 * views and passes them to the protected constructor. The static inflate overloads build the
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is
 * already inflated. Each overload without a component argument delegates to its deprecated twin
 * with DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.aristonnet.android.R;

public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextInputEditText captureFocus;

  @NonNull
  public final CheckBox checkShowPassword;

  @NonNull
  public final TextInputLayout textInputPassword;

  @NonNull
  public final TextInputLayout textInputUsername;

  /**
   * This is the binding object of the included toolbar layout rather than a View, so the toolbar's
   * own views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final TextInputEditText txtUserName;

  /**
   * _localFieldCount tells the superclass how many observable local fields to track; the views
   * arrive already cast by the subclass and are stored unchanged.
   */
  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnForgotPassword, Button btnLogin, TextInputEditText captureFocus,
      CheckBox checkShowPassword, TextInputLayout textInputPassword,
      TextInputLayout textInputUsername, ToolbarEmptyBinding toolbar, EditText txtPassword,
      TextInputEditText txtUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.captureFocus = captureFocus;
    this.checkShowPassword = checkShowPassword;
    this.textInputPassword = textInputPassword;
    this.textInputUsername = textInputUsername;
    this.toolbar = toolbar;
    this.txtPassword = txtPassword;
    this.txtUserName = txtUserName;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.login_activity under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view comes back unattached to any parent.
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, null, false, component);
  }

  public static LoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the superclass creates for this view under R.layout.login_activity to
    // this type.
    return (LoginActivityBinding)bind(component, view, R.layout.login_activity);
  }
}
