/*
 * Abstract data-binding type for settings_card_seekbar_activity. It exposes no view fields,
 * because the binding tracks no view by id in this layout. Its inflate overloads reach
 * inflateInternal with that layout id and its bind overloads reach ViewDataBinding.bind, using
 * DataBindingUtil's default component when none is given.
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
 * Data-binding base for settings_card_seekbar_activity. It declares no variables.
 */
public abstract class SettingsCardSeekbarActivityBinding extends ViewDataBinding {
  /**
   * Takes only the base arguments, since there are no views to store.
   */
  protected SettingsCardSeekbarActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SettingsCardSeekbarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsCardSeekbarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends in inflateInternal with this layout id.
    return ViewDataBinding.<SettingsCardSeekbarActivityBinding>inflateInternal(inflater, R.layout.settings_card_seekbar_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsCardSeekbarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsCardSeekbarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attaching false returns the root detached.
    return ViewDataBinding.<SettingsCardSeekbarActivityBinding>inflateInternal(inflater, R.layout.settings_card_seekbar_activity, null, false, component);
  }

  public static SettingsCardSeekbarActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsCardSeekbarActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view carrying this layout's binding.
    return (SettingsCardSeekbarActivityBinding)bind(component, view, R.layout.settings_card_seekbar_activity);
  }
}
