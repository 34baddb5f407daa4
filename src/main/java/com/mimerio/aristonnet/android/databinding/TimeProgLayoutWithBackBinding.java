/*
 * Abstract data-binding class for the time_prog_layout_with_back layout. It exposes a toolbar
 * frame, a SwipeRefreshLayout and two nested bindings, timeProgLayout and toolbar, whose own
 * fields reach the included views. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with this layout id. Overloads without a component first fetch
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so each object they return is a
 * concrete subclass built through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

public abstract class TimeProgLayoutWithBackBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  /**
   * Nested binding of the included layout, so its views are reached as, for example,
   * timeProgLayout.btnConfirmScheduling.
   */
  @NonNull
  public final TimeProgLayoutBinding timeProgLayout;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  protected TimeProgLayoutWithBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameToolbar, SwipeRefreshLayout swipeGesture,
      TimeProgLayoutBinding timeProgLayout, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameToolbar = frameToolbar;
    this.swipeGesture = swipeGesture;
    this.timeProgLayout = timeProgLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static TimeProgLayoutWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeProgLayoutWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimeProgLayoutWithBackBinding>inflateInternal(inflater, R.layout.time_prog_layout_with_back, root, attachToRoot, component);
  }

  @NonNull
  public static TimeProgLayoutWithBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeProgLayoutWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimeProgLayoutWithBackBinding>inflateInternal(inflater, R.layout.time_prog_layout_with_back, null, false, component);
  }

  @NonNull
  public static TimeProgLayoutWithBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeProgLayoutWithBackBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result; the layout id tells the base which layout the view is expected to
    // come from.
    return (TimeProgLayoutWithBackBinding)bind(component, view, R.layout.time_prog_layout_with_back);
  }
}
