/*
 * Holds typed references to the views of the home_velis_activity layout so screen code can reach
 * them without lookups. Every field is final and is set once, in the protected constructor, by a
 * concrete subclass that supplies the views in a fixed order. The static methods create or attach
 * an instance: each inflate overload reads R.layout.home_velis_activity through
 * ViewDataBinding.inflateInternal, and each bind overload wraps a view that already holds that
 * layout. Three fields hold nested bindings for included layouts rather than plain views. The
 * overloads with a component parameter fill in DataBindingUtil's default component when the caller
 * gives none.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mimerio.aristonnet.android.components.knob.HomeKnobIcons;

/**
 * Abstract, so callers never construct it directly; the static methods return the concrete
 * subclass that the data binding library picks by the layout resource id.
 */
public abstract class HomeVelisActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAutoPowerOff;

  @NonNull
  public final ImageView btnBoost;

  @NonNull
  public final ImageButton btnEco;

  @NonNull
  public final MaterialButton btnHoliday;

  @NonNull
  public final ImageButton btnManual;

  @NonNull
  public final ImageView btnMultiPower;

  @NonNull
  public final ImageButton btnNight;

  @NonNull
  public final ImageView btnOnOff;

  @NonNull
  public final ImageView btnPower;

  @NonNull
  public final ImageButton btnProgram;

  @NonNull
  public final ImageButton btnSmartOff;

  @NonNull
  public final ImageButton btniMemory;

  /**
   * The concrete subclass fills this from slot 0 of its bindings array, the layout's root view, so
   * the drawer wraps everything else in this binding.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding for an included layout, not a View; its own fields give access to the views
   * inside that include.
   */
  @NonNull
  public final HomeCentralTextBinding homeCentralText;

  @NonNull
  public final FrameLayout homeCentralTextWrapper;

  @NonNull
  public final HomeKnob homeKnob;

  @NonNull
  public final HomeKnobButton homeKnobButton;

  @NonNull
  public final HomeKnobIcons homeKnobIcon;

  @NonNull
  public final TextView lblAutoPowerOff;

  @NonNull
  public final TextView lblEco;

  @NonNull
  public final TextView lblLeftBottom;

  @NonNull
  public final TextView lblLeftTop;

  @NonNull
  public final TextView lblManualFirst;

  @NonNull
  public final TextView lblManualSecond;

  @NonNull
  public final TextView lblNight;

  @NonNull
  public final TextView lblProgramFirst;

  @NonNull
  public final TextView lblProgramSecond;

  @NonNull
  public final TextView lblRightBottom;

  @NonNull
  public final TextView lblRightTop;

  @NonNull
  public final TextView lblSmartOff;

  @NonNull
  public final TextView lbliMemory;

  @NonNull
  public final LinearLayout lytAutoPowerOff;

  @NonNull
  public final LinearLayout lytButtonBar;

  @NonNull
  public final LinearLayout lytEco;

  @NonNull
  public final FrameLayout lytEmptyNotification;

  @NonNull
  public final ConstraintLayout lytFuncOnOff;

  @NonNull
  public final FrameLayout lytKnob;

  /**
   * The concrete subclass fills this from slot 1, next to the drawer root, so it sits near the top
   * of the view tree.
   */
  @NonNull
  public final FrameLayout lytMain;

  @NonNull
  public final LinearLayout lytManual;

  @NonNull
  public final LinearLayout lytNight;

  /**
   * Another nested binding; its root view is found by the id lytNotifications and then wrapped by
   * HomeWheNotificationsBinding.bind.
   */
  @NonNull
  public final HomeWheNotificationsBinding lytNotifications;

  /**
   * Nested binding for the included plus/minus buttons layout, bound through that layout's own
   * binding class.
   */
  @NonNull
  public final HomeZoneFragmentPlusminusButtonsBinding lytPlusMinusBtn;

  @NonNull
  public final LinearLayout lytProgram;

  /**
   * Typed as a plain View because only its presence and layout matter here, not any
   * widget-specific behaviour.
   */
  @NonNull
  public final View lytSeparator;

  @NonNull
  public final LinearLayout lytSmartOff;

  @NonNull
  public final LinearLayout lytiMemory;

  @NonNull
  public final ConstraintLayout lytinfoLabels;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  /**
   * The subclass must pass the views in exactly this order; two neighbouring parameters of the
   * same type, such as several ImageButtons, can be swapped without any compile error and would
   * silently wire the wrong views. _localFieldCount is the number of observable fields the binding
   * tracks.
   */
  protected HomeVelisActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAutoPowerOff, ImageView btnBoost, ImageButton btnEco, MaterialButton btnHoliday,
      ImageButton btnManual, ImageView btnMultiPower, ImageButton btnNight, ImageView btnOnOff,
      ImageView btnPower, ImageButton btnProgram, ImageButton btnSmartOff, ImageButton btniMemory,
      DrawerLayout drawerLayout, HomeCentralTextBinding homeCentralText,
      FrameLayout homeCentralTextWrapper, HomeKnob homeKnob, HomeKnobButton homeKnobButton,
      HomeKnobIcons homeKnobIcon, TextView lblAutoPowerOff, TextView lblEco, TextView lblLeftBottom,
      TextView lblLeftTop, TextView lblManualFirst, TextView lblManualSecond, TextView lblNight,
      TextView lblProgramFirst, TextView lblProgramSecond, TextView lblRightBottom,
      TextView lblRightTop, TextView lblSmartOff, TextView lbliMemory,
      LinearLayout lytAutoPowerOff, LinearLayout lytButtonBar, LinearLayout lytEco,
      FrameLayout lytEmptyNotification, ConstraintLayout lytFuncOnOff, FrameLayout lytKnob,
      FrameLayout lytMain, LinearLayout lytManual, LinearLayout lytNight,
      HomeWheNotificationsBinding lytNotifications,
      HomeZoneFragmentPlusminusButtonsBinding lytPlusMinusBtn, LinearLayout lytProgram,
      View lytSeparator, LinearLayout lytSmartOff, LinearLayout lytiMemory,
      ConstraintLayout lytinfoLabels, SwipeRefreshLayout swipeGesture) {
    // The base class has to receive the component, root and field count before any field is
    // assigned, because Java requires the super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAutoPowerOff = btnAutoPowerOff;
    this.btnBoost = btnBoost;
    this.btnEco = btnEco;
    this.btnHoliday = btnHoliday;
    this.btnManual = btnManual;
    this.btnMultiPower = btnMultiPower;
    this.btnNight = btnNight;
    this.btnOnOff = btnOnOff;
    this.btnPower = btnPower;
    this.btnProgram = btnProgram;
    this.btnSmartOff = btnSmartOff;
    this.btniMemory = btniMemory;
    this.drawerLayout = drawerLayout;
    this.homeCentralText = homeCentralText;
    this.homeCentralTextWrapper = homeCentralTextWrapper;
    this.homeKnob = homeKnob;
    this.homeKnobButton = homeKnobButton;
    this.homeKnobIcon = homeKnobIcon;
    this.lblAutoPowerOff = lblAutoPowerOff;
    this.lblEco = lblEco;
    this.lblLeftBottom = lblLeftBottom;
    this.lblLeftTop = lblLeftTop;
    this.lblManualFirst = lblManualFirst;
    this.lblManualSecond = lblManualSecond;
    this.lblNight = lblNight;
    this.lblProgramFirst = lblProgramFirst;
    this.lblProgramSecond = lblProgramSecond;
    this.lblRightBottom = lblRightBottom;
    this.lblRightTop = lblRightTop;
    this.lblSmartOff = lblSmartOff;
    this.lbliMemory = lbliMemory;
    this.lytAutoPowerOff = lytAutoPowerOff;
    this.lytButtonBar = lytButtonBar;
    this.lytEco = lytEco;
    this.lytEmptyNotification = lytEmptyNotification;
    this.lytFuncOnOff = lytFuncOnOff;
    this.lytKnob = lytKnob;
    this.lytMain = lytMain;
    this.lytManual = lytManual;
    this.lytNight = lytNight;
    this.lytNotifications = lytNotifications;
    this.lytPlusMinusBtn = lytPlusMinusBtn;
    this.lytProgram = lytProgram;
    this.lytSeparator = lytSeparator;
    this.lytSmartOff = lytSmartOff;
    this.lytiMemory = lytiMemory;
    this.lytinfoLabels = lytinfoLabels;
    this.swipeGesture = swipeGesture;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null unless the app has set one.
   */
  @NonNull
  public static HomeVelisActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is non-null, LayoutInflater uses it to build the layout params for the inflated
   * views even if attachToRoot is false; when attachToRoot is true, the inflated views are also
   * added to root.
   */
  @Deprecated
  @NonNull
  public static HomeVelisActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeVelisActivityBinding>inflateInternal(inflater, R.layout.home_velis_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container; the caller
   * must attach it itself, for example by passing it to setContentView.
   */
  @NonNull
  public static HomeVelisActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeVelisActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the inflated view hierarchy is returned detached.
    return ViewDataBinding.<HomeVelisActivityBinding>inflateInternal(inflater, R.layout.home_velis_activity, null, false, component);
  }

  /**
   * The view must be the root of an already inflated home_velis_activity layout; this wraps the
   * existing views instead of inflating new ones.
   */
  public static HomeVelisActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeVelisActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call is keyed by the layout id, and the cast relies on it returning the
    // binding type registered for that layout.
    return (HomeVelisActivityBinding)bind(component, view, R.layout.home_velis_activity);
  }
}
