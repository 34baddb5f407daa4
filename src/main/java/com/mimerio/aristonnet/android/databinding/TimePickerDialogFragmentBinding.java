/*
 * Declares the abstract data-binding base for time_picker_dialog_fragment, exposing its two
 * buttons and its time picker as final fields. Each inflate overload without a component argument
 * forwards to its component-taking twin, passing DataBindingUtil's default component. Those twins
 * and the second bind overload delegate to ViewDataBinding with this layout's resource ID, and
 * ViewDataBinding selects the concrete subclass to instantiate.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class TimePickerDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Subclasses pass in views they have already located. _localFieldCount tells ViewDataBinding how
   * many observable fields to track.
   */
  protected TimePickerDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnConfirm, TimePicker timePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.timePicker = timePicker;
  }

  @NonNull
  public static TimePickerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimePickerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding registers for
    // this layout ID, so the generic return needs no cast here.
    return ViewDataBinding.<TimePickerDialogFragmentBinding>inflateInternal(inflater, R.layout.time_picker_dialog_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TimePickerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimePickerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, matching the other no-parent inflate.
    return ViewDataBinding.<TimePickerDialogFragmentBinding>inflateInternal(inflater, R.layout.time_picker_dialog_fragment, null, false, component);
  }

  @NonNull
  public static TimePickerDialogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimePickerDialogFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding registered for this layout ID being a subclass of this type.
    return (TimePickerDialogFragmentBinding)bind(component, view, R.layout.time_picker_dialog_fragment);
  }
}
