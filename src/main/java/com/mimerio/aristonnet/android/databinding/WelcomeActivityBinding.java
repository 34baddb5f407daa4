/*
 * Exposes the welcome_activity layout as typed fields: the version TextView, the demo and
 * new-account Buttons and the login TextView. The inflate overloads that take a component call
 * ViewDataBinding.inflateInternal with R.layout.welcome_activity. The others forward to them with
 * DataBindingUtil.getDefaultComponent(). The bind pair works the same way on an existing view. The
 * subclass fills the fields through the protected constructor.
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
 * Data-binding base for welcome_activity: new account, login and demo entries and the app version.
 * It declares no variables.
 */
public abstract class WelcomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button btnDemo;

  @NonNull
  public final Button btnNewAccount;

  @NonNull
  public final TextView txtLogin;

  /**
   * Views are passed in name order; the subclass takes each one from the slot its id maps to.
   */
  protected WelcomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersion,
      Button btnDemo, Button btnNewAccount, TextView txtLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.btnDemo = btnDemo;
    this.btnNewAccount = btnNewAccount;
    this.txtLogin = txtLogin;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params and, when attachToRoot is true, becomes the parent.
    return ViewDataBinding.<WelcomeActivityBinding>inflateInternal(inflater, R.layout.welcome_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach; the caller adds the returned root.
    return ViewDataBinding.<WelcomeActivityBinding>inflateInternal(inflater, R.layout.welcome_activity, null, false, component);
  }

  public static WelcomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result to this type.
    return (WelcomeActivityBinding)bind(component, view, R.layout.welcome_activity);
  }
}
