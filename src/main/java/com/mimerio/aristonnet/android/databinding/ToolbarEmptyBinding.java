/*
 * Declares the typed fields of toolbar_empty and the static factories that inflate or bind it
 * through the data-binding runtime, which returns the concrete subclass holding the views. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.toolbar_empty, and both
 * bind overloads reach the base bind with the same layout id. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for toolbar_empty, the plain toolbar that screens set as their action bar. The
 * root is the Toolbar itself; it declares no variables.
 */
public abstract class ToolbarEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icoTutorial;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called by the concrete subclass with the views it resolved; that subclass passes 0 for
   * _localFieldCount because it observes nothing.
   */
  protected ToolbarEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icoTutorial, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icoTutorial = icoTutorial;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated toolbar is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarEmptyBinding>inflateInternal(inflater, R.layout.toolbar_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarEmptyBinding>inflateInternal(inflater, R.layout.toolbar_empty, null, false, component);
  }

  public static ToolbarEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the runtime maps R.layout.toolbar_empty to a ToolbarEmptyBinding
    // subclass.
    return (ToolbarEmptyBinding)bind(component, view, R.layout.toolbar_empty);
  }
}
