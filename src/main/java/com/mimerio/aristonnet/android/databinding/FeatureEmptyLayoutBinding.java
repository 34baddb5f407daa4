/*
 * Binds the feature_empty_layout layout, whose only exposed content is the included toolbar
 * binding. It provides static factories that inflate the layout or bind to an existing view from
 * it. The overloads without a component delegate with DataBindingUtil's default component to the
 * deprecated overloads. Those overloads pass R.layout.feature_empty_layout to the ViewDataBinding
 * base.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for feature_empty_layout. It declares no variables.
 */
public abstract class FeatureEmptyLayoutBinding extends ViewDataBinding {
  /**
   * The included toolbar_empty binding; its views are reached through its own fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * The subclass supplies the observed-field count and the toolbar binding it found in the
   * inflated tree.
   */
  protected FeatureEmptyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static FeatureEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through, so attaching follows LayoutInflater's usual
    // behaviour.
    return ViewDataBinding.<FeatureEmptyLayoutBinding>inflateInternal(inflater, R.layout.feature_empty_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FeatureEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is returned detached.
    return ViewDataBinding.<FeatureEmptyLayoutBinding>inflateInternal(inflater, R.layout.feature_empty_layout, null, false, component);
  }

  public static FeatureEmptyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeatureEmptyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result for R.layout.feature_empty_layout; view should come from that layout.
    return (FeatureEmptyLayoutBinding)bind(component, view, R.layout.feature_empty_layout);
  }
}
