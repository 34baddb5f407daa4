/*
 * Declares typed fields for the choose_temperature_dialog_activity layout: cancel and confirm
 * buttons in a button row, a scroll view, a swipe-refresh container, and three included bindings
 * (an empty toolbar, the temperature activity body and a zero-cold-water layout). Every static
 * inflate and bind overload goes to ViewDataBinding with
 * R.layout.choose_temperature_dialog_activity. DataBindingUtil.getDefaultComponent() is supplied
 * where no component is passed. The concrete subclass fills every final field in its constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

public abstract class ChooseTemperatureDialogActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final LinearLayout lytButtons;

  /**
   * Nested binding of the included body layout, which itself holds the three temperature cards.
   */
  @NonNull
  public final ChooseTemperatureActivityBodyBinding lytTemperatureActivityBody;

  @NonNull
  public final LayoutZeroColdWaterBinding lytZeroColdWater;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * The subclass constructor follows this parameter order when it picks entries out of its
   * bindings array.
   */
  protected ChooseTemperatureDialogActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      LinearLayout lytButtons, ChooseTemperatureActivityBodyBinding lytTemperatureActivityBody,
      LayoutZeroColdWaterBinding lytZeroColdWater, ScrollView scrollView,
      SwipeRefreshLayout swipeGesture, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.lytButtons = lytButtons;
    this.lytTemperatureActivityBody = lytTemperatureActivityBody;
    this.lytZeroColdWater = lytZeroColdWater;
    this.scrollView = scrollView;
    this.swipeGesture = swipeGesture;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ChooseTemperatureDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ChooseTemperatureDialogActivityBinding>inflateInternal(inflater, R.layout.choose_temperature_dialog_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ChooseTemperatureDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place getRoot() itself.
    return ViewDataBinding.<ChooseTemperatureDialogActivityBinding>inflateInternal(inflater, R.layout.choose_temperature_dialog_activity, null, false, component);
  }

  public static ChooseTemperatureDialogActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseTemperatureDialogActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the ViewDataBinding returned for this layout ID to the concrete type.
    return (ChooseTemperatureDialogActivityBinding)bind(component, view, R.layout.choose_temperature_dialog_activity);
  }
}
