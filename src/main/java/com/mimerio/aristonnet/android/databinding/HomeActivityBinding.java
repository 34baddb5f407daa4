/*
 * Declares the view fields of the home_activity layout, among them a drawer layout, a pager and a
 * tab layout, and the static factories that build a binding for it. The inflate and bind overloads
 * without a component argument look up DataBindingUtil.getDefaultComponent() and forward to the
 * overloads that take one. Those overloads pass the fixed layout id to ViewDataBinding. The drawer
 * and toolbar fields are themselves bindings of sub-layouts, built by the subclass and handed in
 * through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.infrastracture.NoSwipeViewPager;

public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerBinding drawer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NoSwipeViewPager homePager;

  @NonNull
  public final TabLayout homeTabLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * HomeActivityBindingImpl passes 0 for _localFieldCount: drawer and toolbar are wrapped with
   * their own bind methods rather than observed as local fields.
   */
  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerBinding drawer, DrawerLayout drawerLayout, NoSwipeViewPager homePager,
      TabLayout homeTabLayout, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.homePager = homePager;
    this.homeTabLayout = homeTabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater, so the caller decides here whether the
    // tree is added to root.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree that the caller must attach.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, null, false, component);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from home_activity, the layout id passed in
    // the lookup.
    return (HomeActivityBinding)bind(component, view, R.layout.home_activity);
  }
}
