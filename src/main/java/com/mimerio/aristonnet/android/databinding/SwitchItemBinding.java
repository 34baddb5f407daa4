/*
 * Exposes the switch and status text of the switch_item layout and creates the binding through
 * static factories. Inflate overloads call ViewDataBinding.inflateInternal with
 * R.layout.switch_item, bind calls the library's bind with the same id, and overloads without a
 * component use DataBindingUtil.getDefaultComponent(). The two final fields are set only in the
 * protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for switch_item. It declares no variables.
 */
public abstract class SwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat switchPlan;

  @NonNull
  public final AppCompatTextView tvHemStatus;

  /**
   * Order is switchPlan then tvHemStatus; the types differ, so a swap would fail to compile
   * instead of wiring the wrong view.
   */
  protected SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchPlan, AppCompatTextView tvHemStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchPlan = switchPlan;
    this.tvHemStatus = tvHemStatus;
  }

  /**
   * With attachToRoot false, root only provides layout parameters, which suits list rows that
   * their container adds itself.
   */
  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; inflates R.layout.switch_item with the caller's component.
    return ViewDataBinding.<SwitchItemBinding>inflateInternal(inflater, R.layout.switch_item, root, attachToRoot, component);
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root has no parent layout parameters.
    return ViewDataBinding.<SwitchItemBinding>inflateInternal(inflater, R.layout.switch_item, null, false, component);
  }

  public static SwitchItemBinding bind(@NonNull View view) {
    // Binds an existing switch_item view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library selects the binding class by layout id; the cast exposes the typed fields.
    return (SwitchItemBinding)bind(component, view, R.layout.switch_item);
  }
}
