/*
 * Base binding type for the item_plant_setting layout, exposing its title and subtitle text views
 * as final fields. Every static inflate and bind overload ends in one of two ViewDataBinding entry
 * points: inflateInternal builds a new view tree, and bind wraps an existing one, both keyed by
 * R.layout.item_plant_setting. Overloads that take no component pass DataBindingUtil's default
 * component. A subclass supplies the located views through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for item_plant_setting. It declares no variables.
 */
public abstract class ItemPlantSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView plantSubtitle;

  @NonNull
  public final AppCompatTextView plantTitle;

  /**
   * The subclass passes the views it found. The field count goes straight to ViewDataBinding.
   */
  protected ItemPlantSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView plantSubtitle, AppCompatTextView plantTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.plantSubtitle = plantSubtitle;
    this.plantTitle = plantTitle;
  }

  @NonNull
  public static ItemPlantSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlantSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent may be null. attachToRoot decides whether the new tree is added to it.
    return ViewDataBinding.<ItemPlantSettingBinding>inflateInternal(inflater, R.layout.item_plant_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlantSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlantSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view comes back detached, and layout params from the XML root are not
    // resolved against any container.
    return ViewDataBinding.<ItemPlantSettingBinding>inflateInternal(inflater, R.layout.item_plant_setting, null, false, component);
  }

  public static ItemPlantSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlantSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_plant_setting tree for the cast to match.
    return (ItemPlantSettingBinding)bind(component, view, R.layout.item_plant_setting);
  }
}
