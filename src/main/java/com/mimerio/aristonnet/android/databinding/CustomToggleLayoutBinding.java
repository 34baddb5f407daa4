/*
 * Holds typed references to the views of custom_toggle_layout: two buttons, two cards with header
 * and time texts, a status switch with its label, a body text and an included toolbar binding.
 * Callers get an instance only through the inflate or bind factories. Each factory resolves a
 * binding component and hands off to ViewDataBinding, which inflates or locates the layout and
 * builds the subclass that fills these final fields in its constructor. After construction the
 * fields never change.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for custom_toggle_layout. It declares no variables.
 */
public abstract class CustomToggleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirmButton;

  @NonNull
  public final CardView cardFromHour;

  @NonNull
  public final CardView cardToHour;

  @NonNull
  public final SwitchCompat switchStatus;

  /**
   * This field is not a view but the binding of the included toolbar layout, so the toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvFromHourHeader;

  @NonNull
  public final AppCompatTextView tvFromHourTime;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvToHourHeader;

  @NonNull
  public final AppCompatTextView tvToHourTime;

  /**
   * _localFieldCount is the number of observable slots the superclass reserves; the subclass
   * passes 1 so that slot 0 can track the toolbar binding. Arguments are stored purely by
   * position, so a caller must match each view to its parameter place.
   */
  protected CustomToggleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirmButton, CardView cardFromHour,
      CardView cardToHour, SwitchCompat switchStatus, ToolbarEmptyBinding toolbar,
      AppCompatTextView tvBody, AppCompatTextView tvFromHourHeader,
      AppCompatTextView tvFromHourTime, AppCompatTextView tvStatus,
      AppCompatTextView tvToHourHeader, AppCompatTextView tvToHourTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirmButton = btnConfirmButton;
    this.cardFromHour = cardFromHour;
    this.cardToHour = cardToHour;
    this.switchStatus = switchStatus;
    this.toolbar = toolbar;
    this.tvBody = tvBody;
    this.tvFromHourHeader = tvFromHourHeader;
    this.tvFromHourTime = tvFromHourTime;
    this.tvStatus = tvStatus;
    this.tvToHourHeader = tvToHourHeader;
    this.tvToHourTime = tvToHourTime;
  }

  @NonNull
  public static CustomToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the component registered as the default, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding created for its
    // root; when attachToRoot is true the new view is added to root.
    return ViewDataBinding.<CustomToggleLayoutBinding>inflateInternal(inflater, R.layout.custom_toggle_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CustomToggleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view is left detached and its root layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<CustomToggleLayoutBinding>inflateInternal(inflater, R.layout.custom_toggle_layout, null, false, component);
  }

  public static CustomToggleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomToggleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind returns the binding for a view inflated from
    // custom_toggle_layout, and the cast narrows it to this type.
    return (CustomToggleLayoutBinding)bind(component, view, R.layout.custom_toggle_layout);
  }
}
