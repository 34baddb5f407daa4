/*
 * Binds the feature_header_layout layout, which exposes no views or included bindings. Only the
 * root is held, through the ViewDataBinding base. Static factories inflate the layout or bind to
 * an existing view, using DataBindingUtil's default component unless one is given.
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
 * Data-binding base for feature_header_layout. It declares no variables.
 */
public abstract class FeatureHeaderLayoutBinding extends ViewDataBinding {
  /**
   * There are no view fields to fill, so only the base is initialised with the component, the root
   * and the observed-field count.
   */
  protected FeatureHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FeatureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go unchanged to inflateInternal for R.layout.feature_header_layout.
    return ViewDataBinding.<FeatureHeaderLayoutBinding>inflateInternal(inflater, R.layout.feature_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FeatureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back detached.
    return ViewDataBinding.<FeatureHeaderLayoutBinding>inflateInternal(inflater, R.layout.feature_header_layout, null, false, component);
  }

  public static FeatureHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeatureHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result for R.layout.feature_header_layout to this type.
    return (FeatureHeaderLayoutBinding)bind(component, view, R.layout.feature_header_layout);
  }
}
