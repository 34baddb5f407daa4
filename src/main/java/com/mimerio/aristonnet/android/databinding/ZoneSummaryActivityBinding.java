/*
 * Abstract binding base for the zone summary layout, whose root is a DrawerLayout holding a
 * RecyclerView; both are exposed as final fields. The protected constructor takes them from a
 * subclass. The inflate overloads without a component forward to those using
 * DataBindingUtil.getDefaultComponent(), which inflate this layout id through inflateInternal, and
 * bind attaches to a view already inflated from the same layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for zone_summary_activity: the list of zones with their programming state,
 * inside the drawer. It declares no variables.
 */
public abstract class ZoneSummaryActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _localFieldCount counts observed fields and the Impl passes 0; drawerLayout is the root view
   * itself.
   */
  protected ZoneSummaryActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ZoneSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZoneSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated drawer is added to root as its child.
    return ViewDataBinding.<ZoneSummaryActivityBinding>inflateInternal(inflater, R.layout.zone_summary_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ZoneSummaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZoneSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the drawer gets no parent layout params and is left detached.
    return ViewDataBinding.<ZoneSummaryActivityBinding>inflateInternal(inflater, R.layout.zone_summary_activity, null, false, component);
  }

  public static ZoneSummaryActivityBinding bind(@NonNull View view) {
    // Use this on a view inflated from zone_summary_activity; the binding found for that layout id
    // is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZoneSummaryActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ZoneSummaryActivityBinding)bind(component, view, R.layout.zone_summary_activity);
  }
}
