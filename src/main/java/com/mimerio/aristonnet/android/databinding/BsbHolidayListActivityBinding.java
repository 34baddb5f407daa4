/*
 * Abstract data-binding base for bsb_holiday_list_activity, exposing one LinearLayout, linearList.
 * The concrete subclass calls the protected constructor with the mapped view. The static inflate
 * and bind methods create instances: the non-deprecated forms pass DataBindingUtil's default
 * component to the deprecated forms, which call ViewDataBinding with this layout's resource id.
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

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for bsb_holiday_list_activity. It declares no variables.
 */
public abstract class BsbHolidayListActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearList;

  protected BsbHolidayListActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearList = linearList;
  }

  @NonNull
  public static BsbHolidayListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether root becomes the parent
    // or only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbHolidayListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BsbHolidayListActivityBinding>inflateInternal(inflater, R.layout.bsb_holiday_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BsbHolidayListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbHolidayListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation, so the caller must attach the returned root view.
    return ViewDataBinding.<BsbHolidayListActivityBinding>inflateInternal(inflater, R.layout.bsb_holiday_list_activity, null, false, component);
  }

  public static BsbHolidayListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsbHolidayListActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from bsb_holiday_list_activity.
    return (BsbHolidayListActivityBinding)bind(component, view, R.layout.bsb_holiday_list_activity);
  }
}
