/*
 * Holds typed references to the views of the smart_functions_activity layout and offers static
 * entry points that inflate that layout or attach to an existing view through the data binding
 * library. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id.
 * Every bind overload ends in the base class bind, whose general result is cast to this type. The
 * overloads without a component argument fill in DataBindingUtil's default component, so callers
 * normally use those. The constructor lets the base class record the root and local field count
 * first, then stores each view reference once.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Abstract so that a concrete subclass supplies the views, already cast to their widget types,
 * through the protected constructor; each public field is final and is assigned exactly once
 * there.
 */
public abstract class SmartFunctionsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnShowHidePreHeatingInfo;

  @NonNull
  public final CardView cardGeofencing;

  @NonNull
  public final CardView cardOptimumStart;

  @NonNull
  public final CardView cardPreHeating;

  @NonNull
  public final CardView cardSmartScheduling;

  /**
   * The layout's root view: the concrete subclass passes binding slot 0 here, so this is the view
   * that inflate returns the binding for.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout lytBlackOverlay;

  @NonNull
  public final LinearLayout lytGeofencing;

  @NonNull
  public final LinearLayout lytMain;

  @NonNull
  public final LinearLayout lytOptimumStart;

  @NonNull
  public final LinearLayout lytPreHeatingInfo;

  @NonNull
  public final LinearLayout lytPreHeatingMode;

  @NonNull
  public final LinearLayout lytSmartScheduling;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView txtGeofencingState;

  @NonNull
  public final TextView txtPreHeatingMode;

  @NonNull
  public final TextView txtPreHeatingModeDesc1;

  @NonNull
  public final TextView txtPreHeatingModeDesc2;

  @NonNull
  public final TextView txtPreHeatingModeDesc3;

  @NonNull
  public final TextView txtPreHeatingModeSubtitle;

  @NonNull
  public final TextView txtPreHeatingModeTitle;

  @NonNull
  public final TextView txtPreHeatingState;

  @NonNull
  public final TextView txtSmartSchedulingState;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The view
   * arguments must arrive in exactly this order, because the subclass matches them by position to
   * indices in its bindings array.
   */
  protected SmartFunctionsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnShowHidePreHeatingInfo, CardView cardGeofencing, CardView cardOptimumStart,
      CardView cardPreHeating, CardView cardSmartScheduling, DrawerLayout drawerLayout,
      LinearLayout lytBlackOverlay, LinearLayout lytGeofencing, LinearLayout lytMain,
      LinearLayout lytOptimumStart, LinearLayout lytPreHeatingInfo, LinearLayout lytPreHeatingMode,
      LinearLayout lytSmartScheduling, ScrollView scrollView, View separator,
      TextView txtGeofencingState, TextView txtPreHeatingMode, TextView txtPreHeatingModeDesc1,
      TextView txtPreHeatingModeDesc2, TextView txtPreHeatingModeDesc3,
      TextView txtPreHeatingModeSubtitle, TextView txtPreHeatingModeTitle, TextView txtPreHeatingState,
      TextView txtSmartSchedulingState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowHidePreHeatingInfo = btnShowHidePreHeatingInfo;
    this.cardGeofencing = cardGeofencing;
    this.cardOptimumStart = cardOptimumStart;
    this.cardPreHeating = cardPreHeating;
    this.cardSmartScheduling = cardSmartScheduling;
    this.drawerLayout = drawerLayout;
    this.lytBlackOverlay = lytBlackOverlay;
    this.lytGeofencing = lytGeofencing;
    this.lytMain = lytMain;
    this.lytOptimumStart = lytOptimumStart;
    this.lytPreHeatingInfo = lytPreHeatingInfo;
    this.lytPreHeatingMode = lytPreHeatingMode;
    this.lytSmartScheduling = lytSmartScheduling;
    this.scrollView = scrollView;
    this.separator = separator;
    this.txtGeofencingState = txtGeofencingState;
    this.txtPreHeatingMode = txtPreHeatingMode;
    this.txtPreHeatingModeDesc1 = txtPreHeatingModeDesc1;
    this.txtPreHeatingModeDesc2 = txtPreHeatingModeDesc2;
    this.txtPreHeatingModeDesc3 = txtPreHeatingModeDesc3;
    this.txtPreHeatingModeSubtitle = txtPreHeatingModeSubtitle;
    this.txtPreHeatingModeTitle = txtPreHeatingModeTitle;
    this.txtPreHeatingState = txtPreHeatingState;
    this.txtSmartSchedulingState = txtSmartSchedulingState;
  }

  @NonNull
  public static SmartFunctionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; root and attachToRoot are
    // handed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartFunctionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Lets the library inflate the layout resource and build the concrete binding registered for
    // it; component is handed on to that binding.
    return ViewDataBinding.<SmartFunctionsActivityBinding>inflateInternal(inflater, R.layout.smart_functions_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SmartFunctionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form but with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartFunctionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the XML root's layout parameters are not resolved against any
    // container and the tree is not attached anywhere.
    return ViewDataBinding.<SmartFunctionsActivityBinding>inflateInternal(inflater, R.layout.smart_functions_activity, null, false, component);
  }

  public static SmartFunctionsActivityBinding bind(@NonNull View view) {
    // Attaches to a view that is already inflated instead of creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartFunctionsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view; the cast is needed because
    // the base bind returns a general ViewDataBinding.
    return (SmartFunctionsActivityBinding)bind(component, view, R.layout.smart_functions_activity);
  }
}
