/*
 * Declares the views of profile_activity that code reaches by field, and offers two ways to obtain
 * the binding: inflating the layout or binding to a view that already shows it. The subclass
 * constructor fills each final field once, with views the library has already found; this class
 * only stores them. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.profile_activity. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for profile_activity. It declares no variables.
 */
public abstract class ProfileActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnLogout;

  /**
   * The root view of the layout; the subclass passes bindings[0] here.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView lblVersion;

  @NonNull
  public final TextView lblVersionChina;

  @NonNull
  public final LinearLayout lytAppLinked;

  @NonNull
  public final LinearLayout lytChangeData;

  @NonNull
  public final LinearLayout lytManagePlants;

  @NonNull
  public final LinearLayout lytPrivacy;

  @NonNull
  public final LinearLayout lytTermsCondition;

  @NonNull
  public final TextView txtUserName;

  protected ProfileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnLogout, DrawerLayout drawerLayout, TextView lblVersion,
      TextView lblVersionChina, LinearLayout lytAppLinked, LinearLayout lytChangeData,
      LinearLayout lytManagePlants, LinearLayout lytPrivacy, LinearLayout lytTermsCondition,
      TextView txtUserName) {
    // _localFieldCount is the number of observed fields. The subclass passes 0, because this
    // layout has no included binding to watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.drawerLayout = drawerLayout;
    this.lblVersion = lblVersion;
    this.lblVersionChina = lblVersionChina;
    this.lytAppLinked = lytAppLinked;
    this.lytChangeData = lytChangeData;
    this.lytManagePlants = lytManagePlants;
    this.lytPrivacy = lytPrivacy;
    this.lytTermsCondition = lytTermsCondition;
    this.txtUserName = txtUserName;
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. If attachToRoot is true, the inflated layout is added
    // to root; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated, but the non-deprecated three-argument overload ends up here.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // view hierarchy.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, null, false, component);
  }

  public static ProfileActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view that already shows profile_activity. The layout id
    // selects this binding type, which is why the cast holds.
    return (ProfileActivityBinding)bind(component, view, R.layout.profile_activity);
  }
}
