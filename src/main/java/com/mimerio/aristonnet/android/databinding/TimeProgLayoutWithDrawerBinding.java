/*
 * Exposes time_prog_layout_with_drawer as three fields: the drawer that is the layout root, a
 * swipe-to-refresh container, and the time_prog_layout body held as its own binding. inflate and
 * bind hand the layout id to the data-binding library, which returns the concrete subclass; the
 * overloads without a component supply the default one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for time_prog_layout_with_drawer: the weekly programming body in a
 * swipe-to-refresh container, inside the drawer. It declares no variables.
 */
public abstract class TimeProgLayoutWithDrawerBinding extends ViewDataBinding {
  /**
   * The layout root; the subclass maps it from slot 0.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  /**
   * A separate binding over the body's views, so its widgets are reached through it; the subclass
   * builds it with TimeProgLayoutBinding.bind on the view mapped for that id.
   */
  @NonNull
  public final TimeProgLayoutBinding timeProgLayout;

  /**
   * Subclass-only; the three values are stored unchanged.
   */
  protected TimeProgLayoutWithDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, SwipeRefreshLayout swipeGesture,
      TimeProgLayoutBinding timeProgLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.swipeGesture = swipeGesture;
    this.timeProgLayout = timeProgLayout;
  }

  @NonNull
  public static TimeProgLayoutWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeProgLayoutWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated drawer is added to root.
    return ViewDataBinding.<TimeProgLayoutWithDrawerBinding>inflateInternal(inflater, R.layout.time_prog_layout_with_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static TimeProgLayoutWithDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeProgLayoutWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<TimeProgLayoutWithDrawerBinding>inflateInternal(inflater, R.layout.time_prog_layout_with_drawer, null, false, component);
  }

  public static TimeProgLayoutWithDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeProgLayoutWithDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a time_prog_layout_with_drawer layout.
    return (TimeProgLayoutWithDrawerBinding)bind(component, view, R.layout.time_prog_layout_with_drawer);
  }
}
