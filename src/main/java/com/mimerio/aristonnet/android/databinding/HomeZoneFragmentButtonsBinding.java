/*
 * Declares the data-binding type for the mode buttons layout, with a public final field for each
 * button, label and container, plus static factories. Inflate overloads without a component fall
 * back to DataBindingUtil's default component and forward to the deprecated overloads. Those let
 * ViewDataBinding inflate the layout and construct the concrete binding. bind works the same way
 * for a view that is already inflated. The class is abstract, so instances come only from those
 * factories, through a subclass that fills the fields via the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class HomeZoneFragmentButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgManual;

  @NonNull
  public final ImageButton imgOff;

  @NonNull
  public final ImageButton imgProgram;

  @NonNull
  public final ImageButton imgTurnZoneOn;

  @NonNull
  public final TextView lblManual;

  @NonNull
  public final TextView lblOff;

  @NonNull
  public final TextView lblOn;

  @NonNull
  public final TextView lblProgram;

  @NonNull
  public final FrameLayout lytModeButtons;

  @NonNull
  public final LinearLayout lytZoneIsOff;

  @NonNull
  public final LinearLayout lytZoneIsOn;

  /**
   * _localFieldCount goes to ViewDataBinding to size its tracking of observed fields. The widget
   * arguments are assigned as given, so a subclass must pass them in exactly this order.
   */
  protected HomeZoneFragmentButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgManual, ImageButton imgOff, ImageButton imgProgram, ImageButton imgTurnZoneOn,
      TextView lblManual, TextView lblOff, TextView lblOn, TextView lblProgram,
      FrameLayout lytModeButtons, LinearLayout lytZoneIsOff, LinearLayout lytZoneIsOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgManual = imgManual;
    this.imgOff = imgOff;
    this.imgProgram = imgProgram;
    this.imgTurnZoneOn = imgTurnZoneOn;
    this.lblManual = lblManual;
    this.lblOff = lblOff;
    this.lblOn = lblOn;
    this.lblProgram = lblProgram;
    this.lytModeButtons = lytModeButtons;
    this.lytZoneIsOff = lytZoneIsOff;
    this.lytZoneIsOn = lytZoneIsOn;
  }

  @NonNull
  public static HomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and maps its views into the concrete binding; with
    // attachToRoot true the inflated view is also added to root.
    return ViewDataBinding.<HomeZoneFragmentButtonsBinding>inflateInternal(inflater, R.layout.home_zone_fragment_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static HomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeZoneFragmentButtonsBinding>inflateInternal(inflater, R.layout.home_zone_fragment_buttons, null, false, component);
  }

  public static HomeZoneFragmentButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeZoneFragmentButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding mapper which binding class to create, and the cast
    // expects that class to be this type.
    return (HomeZoneFragmentButtonsBinding)bind(component, view, R.layout.home_zone_fragment_buttons);
  }
}
