/*
 * Declares typed fields for the choose_temperature_dialog_activity_with_drawer layout. It has the
 * same buttons, button row, swipe container and included body and zero-cold-water bindings as the
 * plain dialog. It adds a DrawerLayout, uses ToolbarBinding instead of the empty toolbar, and has
 * no scroll view. Every static inflate and bind overload delegates to ViewDataBinding with
 * R.layout.choose_temperature_dialog_activity_with_drawer, passing
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass constructor fills
 * all eight final fields.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

public abstract class ChooseTemperatureDialogActivityWithDrawerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  /**
   * Drawer container that ChooseTemperatureDialogActivityBinding does not have.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout lytButtons;

  @NonNull
  public final ChooseTemperatureActivityBodyBinding lytTemperatureActivityBody;

  @NonNull
  public final LayoutZeroColdWaterBinding lytZeroColdWater;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  /**
   * Typed as ToolbarBinding, unlike the ToolbarEmptyBinding of the plain dialog.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The subclass passes its view array entries in this parameter order; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ChooseTemperatureDialogActivityWithDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      DrawerLayout drawerLayout, LinearLayout lytButtons,
      ChooseTemperatureActivityBodyBinding lytTemperatureActivityBody,
      LayoutZeroColdWaterBinding lytZeroColdWater, SwipeRefreshLayout swipeGesture,
      ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.drawerLayout = drawerLayout;
    this.lytButtons = lytButtons;
    this.lytTemperatureActivityBody = lytTemperatureActivityBody;
    this.lytZeroColdWater = lytZeroColdWater;
    this.swipeGesture = swipeGesture;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ChooseTemperatureDialogActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureDialogActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ChooseTemperatureDialogActivityWithDrawerBinding>inflateInternal(inflater, R.layout.choose_temperature_dialog_activity_with_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static ChooseTemperatureDialogActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureDialogActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller adds getRoot() to its own hierarchy.
    return ViewDataBinding.<ChooseTemperatureDialogActivityWithDrawerBinding>inflateInternal(inflater, R.layout.choose_temperature_dialog_activity_with_drawer, null, false, component);
  }

  public static ChooseTemperatureDialogActivityWithDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseTemperatureDialogActivityWithDrawerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind returns the ViewDataBinding for view under this layout ID, and the result is cast to
    // this type.
    return (ChooseTemperatureDialogActivityWithDrawerBinding)bind(component, view, R.layout.choose_temperature_dialog_activity_with_drawer);
  }
}
