/*
 * Base binding type for item_plant_setting_header, exposing its single header text view. The
 * inflate overloads create a new tree through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing tree through ViewDataBinding.bind, always with
 * R.layout.item_plant_setting_header. Overloads with no component argument fill in
 * DataBindingUtil's default component, so callers usually need only an inflater or a view. The
 * concrete subclass finds tvHeader and passes it to the protected constructor.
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
 * Data-binding base for item_plant_setting_header. It declares no variables.
 */
public abstract class ItemPlantSettingHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * The subclass passes the located tvHeader along with the field count for ViewDataBinding.
   */
  protected ItemPlantSettingHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static ItemPlantSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards the call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlantSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the tree is added to root. root may be null.
    return ViewDataBinding.<ItemPlantSettingHeaderBinding>inflateInternal(inflater, R.layout.item_plant_setting_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlantSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlantSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false make the result a detached view.
    return ViewDataBinding.<ItemPlantSettingHeaderBinding>inflateInternal(inflater, R.layout.item_plant_setting_header, null, false, component);
  }

  public static ItemPlantSettingHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlantSettingHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding that the base bind returns for this layout id.
    return (ItemPlantSettingHeaderBinding)bind(component, view, R.layout.item_plant_setting_header);
  }
}
