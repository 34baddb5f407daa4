/*
 * Abstract binding type for how_to_activity. It exposes a page-indicator LinearLayout, a ViewPager
 * and the binding of the included toolbar_empty layout as public final fields. The protected
 * constructor stores views that the concrete subclass has already located. The inflate and bind
 * overloads without a component fall back to DataBindingUtil's default one and delegate to the
 * deprecated overloads, which pass R.layout.how_to_activity to ViewDataBinding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for how_to_activity. It declares no variables.
 */
public abstract class HowToActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout pageIndicator;

  /**
   * The include is exposed as a binding object; the subclass observes it as local field 0.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass passes 1 as the local field count, for the toolbar binding.
   */
  protected HowToActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout pageIndicator, ToolbarEmptyBinding toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static HowToActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<HowToActivityBinding>inflateInternal(inflater, R.layout.how_to_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HowToActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the tree detached.
    return ViewDataBinding.<HowToActivityBinding>inflateInternal(inflater, R.layout.how_to_activity, null, false, component);
  }

  public static HowToActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HowToActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by the how_to_activity layout id before the cast.
    return (HowToActivityBinding)bind(component, view, R.layout.how_to_activity);
  }
}
