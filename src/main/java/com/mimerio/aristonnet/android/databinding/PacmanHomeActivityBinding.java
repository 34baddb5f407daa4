/*
 * Declares final, typed handles for every view and included layout on the home screen, plus static
 * factories that either inflate R.layout.pacman_home_activity or bind a view already inflated from
 * it. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that
 * layout id. The concrete subclass in the next file supplies all references through the protected
 * constructor. Callers can read the fields directly, except the three nullable included-layout
 * bindings, which may be null.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.components.knob.HomeKnob;
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton;

public abstract class PacmanHomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBoost;

  @NonNull
  public final ImageButton btnGreen;

  @NonNull
  public final MaterialButton btnHoliday;

  @NonNull
  public final ImageButton btnManual;

  @NonNull
  public final ImageView btnOnOff;

  @NonNull
  public final Button btnOpMode;

  @NonNull
  public final ImageButton btnProgram;

  @NonNull
  public final ImageButton btniMemory;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This holds the binding of an included layout, not a view. The subclass passes null when the
   * matching slot is empty, so check it before use.
   */
  @Nullable
  public final HomeCentralTextBinding homeCentralText;

  @NonNull
  public final FrameLayout homeCentralTextWrapper;

  @NonNull
  public final HomeKnob homeKnob;

  @NonNull
  public final HomeKnobButton homeKnobButton;

  @NonNull
  public final TextView lblGreenFirst;

  @NonNull
  public final TextView lblGreenSecond;

  @NonNull
  public final TextView lblIMemory;

  @NonNull
  public final TextView lblManualFirst;

  @NonNull
  public final TextView lblManualSecond;

  @NonNull
  public final TextView lblProgramFirst;

  @NonNull
  public final TextView lblProgramSecond;

  @NonNull
  public final LinearLayout lytButtonBar;

  @NonNull
  public final FrameLayout lytEmptyNotification;

  @NonNull
  public final ConstraintLayout lytFuncOnOff;

  @NonNull
  public final LinearLayout lytGreen;

  @NonNull
  public final LinearLayout lytIMemory;

  @NonNull
  public final FrameLayout lytMain;

  @NonNull
  public final LinearLayout lytManual;

  /**
   * This is nullable for the same reason as homeCentralText: an empty slot yields null rather than
   * an exception.
   */
  @Nullable
  public final HomeWheNotificationsBinding lytNotifications;

  /**
   * This is also an included-layout binding and may be null.
   */
  @Nullable
  public final HomeZoneFragmentPlusminusButtonsBinding lytPlusMinusBtn;

  @NonNull
  public final LinearLayout lytProgram;

  @NonNull
  public final LinearLayout lytTurnOnNotifications;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtTurnOnPlant;

  @NonNull
  public final TextView txtTurnOnPlantTitle;

  /**
   * Parameters are in alphabetical name order, and the subclass casts its bindings slots in
   * exactly this order. The shape of the array is not checked here, so a reordered parameter list
   * would mis-wire views. _localFieldCount is the number of observed fields, and the subclass
   * passes 0.
   */
  protected PacmanHomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBoost, ImageButton btnGreen, MaterialButton btnHoliday, ImageButton btnManual,
      ImageView btnOnOff, Button btnOpMode, ImageButton btnProgram, ImageButton btniMemory,
      DrawerLayout drawerLayout, HomeCentralTextBinding homeCentralText,
      FrameLayout homeCentralTextWrapper, HomeKnob homeKnob, HomeKnobButton homeKnobButton,
      TextView lblGreenFirst, TextView lblGreenSecond, TextView lblIMemory,
      TextView lblManualFirst, TextView lblManualSecond, TextView lblProgramFirst,
      TextView lblProgramSecond, LinearLayout lytButtonBar, FrameLayout lytEmptyNotification,
      ConstraintLayout lytFuncOnOff, LinearLayout lytGreen, LinearLayout lytIMemory,
      FrameLayout lytMain, LinearLayout lytManual, HomeWheNotificationsBinding lytNotifications,
      HomeZoneFragmentPlusminusButtonsBinding lytPlusMinusBtn, LinearLayout lytProgram,
      LinearLayout lytTurnOnNotifications, SwipeRefreshLayout swipeGesture, TextView txtTurnOnPlant,
      TextView txtTurnOnPlantTitle) {
    // The parent stores the component and root view; the assignments below only copy the
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBoost = btnBoost;
    this.btnGreen = btnGreen;
    this.btnHoliday = btnHoliday;
    this.btnManual = btnManual;
    this.btnOnOff = btnOnOff;
    this.btnOpMode = btnOpMode;
    this.btnProgram = btnProgram;
    this.btniMemory = btniMemory;
    this.drawerLayout = drawerLayout;
    this.homeCentralText = homeCentralText;
    this.homeCentralTextWrapper = homeCentralTextWrapper;
    this.homeKnob = homeKnob;
    this.homeKnobButton = homeKnobButton;
    this.lblGreenFirst = lblGreenFirst;
    this.lblGreenSecond = lblGreenSecond;
    this.lblIMemory = lblIMemory;
    this.lblManualFirst = lblManualFirst;
    this.lblManualSecond = lblManualSecond;
    this.lblProgramFirst = lblProgramFirst;
    this.lblProgramSecond = lblProgramSecond;
    this.lytButtonBar = lytButtonBar;
    this.lytEmptyNotification = lytEmptyNotification;
    this.lytFuncOnOff = lytFuncOnOff;
    this.lytGreen = lytGreen;
    this.lytIMemory = lytIMemory;
    this.lytMain = lytMain;
    this.lytManual = lytManual;
    this.lytNotifications = lytNotifications;
    this.lytPlusMinusBtn = lytPlusMinusBtn;
    this.lytProgram = lytProgram;
    this.lytTurnOnNotifications = lytTurnOnNotifications;
    this.swipeGesture = swipeGesture;
    this.txtTurnOnPlant = txtTurnOnPlant;
    this.txtTurnOnPlantTitle = txtTurnOnPlantTitle;
  }

  /**
   * Uses the default component from DataBindingUtil. A non-null root supplies layout parameters,
   * and when attachToRoot is true it also receives the new hierarchy.
   */
  @NonNull
  public static PacmanHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every overload that takes a parent ends here, with component passed on unchanged.
   */
  @NonNull
  @Deprecated
  public static PacmanHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PacmanHomeActivityBinding>inflateInternal(inflater, R.layout.pacman_home_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. This is the same as the four-argument form with null and false, so
   * the hierarchy is returned detached.
   */
  @NonNull
  public static PacmanHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PacmanHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflated views get no parent layout parameters until the caller
    // attaches them.
    return ViewDataBinding.<PacmanHomeActivityBinding>inflateInternal(inflater, R.layout.pacman_home_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static PacmanHomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PacmanHomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the parent creates, and that binding is cast to this
    // type.
    return (PacmanHomeActivityBinding)bind(component, view, R.layout.pacman_home_activity);
  }
}
