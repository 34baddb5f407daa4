/*
 * Exposes wi_fi_config_tou_activity as two typed fields: the binding of the included empty toolbar
 * and a FrameLayout container. Every inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.wi_fi_config_tou_activity.
 * DataBindingUtil.getDefaultComponent() is supplied when no component is given. The subclass fills
 * both fields in the protected constructor.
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

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wi_fi_config_tou_activity, the time-of-use wizard screen: its toolbar and
 * the container that holds the current step. It declares no variables.
 */
public abstract class WiFiConfigTouActivityBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final FrameLayout wizStepContainer;

  /**
   * WiFiConfigTouActivityBindingImpl passes 1 as _localFieldCount, for the toolbar.
   */
  protected WiFiConfigTouActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarEmptyBinding toolbar, FrameLayout wizStepContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.wizStepContainer = wizStepContainer;
  }

  @NonNull
  public static WiFiConfigTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WiFiConfigTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WiFiConfigTouActivityBinding>inflateInternal(inflater, R.layout.wi_fi_config_tou_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WiFiConfigTouActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WiFiConfigTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller adds the returned root.
    return ViewDataBinding.<WiFiConfigTouActivityBinding>inflateInternal(inflater, R.layout.wi_fi_config_tou_activity, null, false, component);
  }

  public static WiFiConfigTouActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WiFiConfigTouActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result to this type.
    return (WiFiConfigTouActivityBinding)bind(component, view, R.layout.wi_fi_config_tou_activity);
  }
}
