/*
 * Declares the typed views of the app launcher layout for the data binding library: a loading
 * label, four linear layouts and a text view for the user display name. The class is abstract;
 * inflate and bind overloads hand the work to ViewDataBinding, which builds the subclass
 * registered for this layout ID. Overloads without a component argument fill in DataBindingUtil's
 * default component, so the four inflate forms reduce to two calls of inflateInternal.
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

public abstract class AppLauncherActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView lbLoading;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView txtUserDisplayName;

  /**
   * Takes views already found by the subclass; their slot order there differs from the parameter
   * order here, so each argument must line up with its parameter name.
   */
  protected AppLauncherActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView lbLoading, LinearLayout linearLayout1, LinearLayout linearLayout2,
      LinearLayout linearLayout3, LinearLayout linearLayout4, TextView txtUserDisplayName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lbLoading = lbLoading;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.txtUserDisplayName = txtUserDisplayName;
  }

  @NonNull
  public static AppLauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppLauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the new tree joins root is left to inflateInternal, driven by attachToRoot.
    return ViewDataBinding.<AppLauncherActivityBinding>inflateInternal(inflater, R.layout.app_launcher_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AppLauncherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppLauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is attached to nothing.
    return ViewDataBinding.<AppLauncherActivityBinding>inflateInternal(inflater, R.layout.app_launcher_activity, null, false, component);
  }

  public static AppLauncherActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppLauncherActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding the library maps to this layout ID for the view, cast to this type.
    return (AppLauncherActivityBinding)bind(component, view, R.layout.app_launcher_activity);
  }
}
