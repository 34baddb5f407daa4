/*
 * Declares the two included bindings that make up slider_activity, a toolbar and a body, and the
 * static methods that inflate or bind that layout. Every path resolves through ViewDataBinding
 * using R.layout.slider_activity, and the overloads without a component fall back to
 * DataBindingUtil's default. Subclasses locate the views and pass the two included bindings to the
 * constructor, which stores them once.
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
 * Data-binding base for slider_activity. It declares no variables.
 */
public abstract class SliderActivityBinding extends ViewDataBinding {
  /**
   * Binding for the included slider_activity_body layout.
   */
  @NonNull
  public final SliderActivityBodyBinding body;

  /**
   * Binding for the included toolbar_empty layout.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * _localFieldCount sets how many observable slots ViewDataBinding reserves. The subclass passes
   * 2, one for each included binding.
   */
  protected SliderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SliderActivityBodyBinding body, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and continues in the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the new view to root only when attachToRoot is true. A null root inflates the view
    // without a parent.
    return ViewDataBinding.<SliderActivityBinding>inflateInternal(inflater, R.layout.slider_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SliderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and continues in the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<SliderActivityBinding>inflateInternal(inflater, R.layout.slider_activity, null, false, component);
  }

  public static SliderActivityBinding bind(@NonNull View view) {
    // Binds through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SliderActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for slider_activity on view and casts it to this type.
    return (SliderActivityBinding)bind(component, view, R.layout.slider_activity);
  }
}
