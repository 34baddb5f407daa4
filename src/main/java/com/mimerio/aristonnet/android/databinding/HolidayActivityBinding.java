/*
 * Declares the view fields of the holiday_activity layout and the static entry points that produce
 * a binding for it, either by inflating that layout or by wrapping a view that is already
 * inflated. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes one. That overload
 * hands the fixed layout id to ViewDataBinding. A subclass supplies the view references through
 * the protected constructor, so the public fields are assigned once and stay fixed for the life of
 * the binding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class HolidayActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final RelativeLayout lytDateChooser;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateLabel;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields the subclass tracks;
   * HolidayActivityBindingImpl passes 1, reserving local field id 0 for the included toolbar
   * binding.
   */
  protected HolidayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, RelativeLayout lytDateChooser, ToolbarEmptyBinding toolbar, TextView txtDate,
      TextView txtDateLabel, TextView txtMessage, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.lytDateChooser = lytDateChooser;
    this.toolbar = toolbar;
    this.txtDate = txtDate;
    this.txtDateLabel = txtDateLabel;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static HolidayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static HolidayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so the usual LayoutInflater rules decide
    // whether the new tree is added to root.
    return ViewDataBinding.<HolidayActivityBinding>inflateInternal(inflater, R.layout.holiday_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HolidayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static HolidayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the tree comes back detached, so the caller must add
    // the binding's root view to a parent itself.
    return ViewDataBinding.<HolidayActivityBinding>inflateInternal(inflater, R.layout.holiday_activity, null, false, component);
  }

  @NonNull
  public static HolidayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HolidayActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to HolidayActivityBinding, so the view passed in must come from the
    // holiday_activity layout for the lookup by that layout id to match.
    return (HolidayActivityBinding)bind(component, view, R.layout.holiday_activity);
  }
}
