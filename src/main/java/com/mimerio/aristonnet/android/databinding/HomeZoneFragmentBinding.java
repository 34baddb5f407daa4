/*
 * Holds typed references to the views of the home zone layout, so callers reach widgets and the
 * four included sub-layouts through fields instead of repeated lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind finds each view by id in a fixed order and
 * wraps each included layout in its own binding object. It builds the instance only when every
 * view is present. Otherwise it throws a NullPointerException naming the missing resource. The
 * outer FrameLayout serves both as getRoot() and as the lytMain field.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.components.knob.HomeKnob;
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton;
import com.mimerio.aristonnet.android.components.knob.HomeKnobIcons;

/**
 * Every field is final and set once by the private constructor, which only bind calls.
 */
public final class HomeZoneFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTurnOnPlant;

  @NonNull
  public final HomeCentralTextBinding homeCentralText;

  @NonNull
  public final HomeKnob homeKnob;

  @NonNull
  public final HomeKnobButton homeKnobButton;

  @NonNull
  public final HomeKnobIcons homeKnobIcon;

  @NonNull
  public final HomeZoneFragmentButtonsBinding homeZoneFragmentButtons;

  @NonNull
  public final HomeZoneFragmentNotificationsBinding homeZoneFragmentNotifications;

  @NonNull
  public final HomeZoneFragmentPlusminusButtonsBinding homeZoneFragmentPlusminusButtons;

  @NonNull
  public final HomeZoneFragmentWeatherBinding homeZoneFragmentWeather;

  @NonNull
  public final LinearLayout lytEmptyNotification;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for it.
   */
  @NonNull
  public final FrameLayout lytMain;

  @NonNull
  public final LinearLayout lytTurnOnNotifications;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtTurnOnPlant;

  @NonNull
  public final TextView txtTurnOnPlantTitle;

  private HomeZoneFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnTurnOnPlant,
      @NonNull HomeCentralTextBinding homeCentralText, @NonNull HomeKnob homeKnob,
      @NonNull HomeKnobButton homeKnobButton, @NonNull HomeKnobIcons homeKnobIcon,
      @NonNull HomeZoneFragmentButtonsBinding homeZoneFragmentButtons,
      @NonNull HomeZoneFragmentNotificationsBinding homeZoneFragmentNotifications,
      @NonNull HomeZoneFragmentPlusminusButtonsBinding homeZoneFragmentPlusminusButtons,
      @NonNull HomeZoneFragmentWeatherBinding homeZoneFragmentWeather,
      @NonNull LinearLayout lytEmptyNotification, @NonNull FrameLayout lytMain,
      @NonNull LinearLayout lytTurnOnNotifications, @NonNull SwipeRefreshLayout swipeGesture,
      @NonNull TextView txtTurnOnPlant, @NonNull TextView txtTurnOnPlantTitle) {
    this.rootView = rootView;
    this.btnTurnOnPlant = btnTurnOnPlant;
    this.homeCentralText = homeCentralText;
    this.homeKnob = homeKnob;
    this.homeKnobButton = homeKnobButton;
    this.homeKnobIcon = homeKnobIcon;
    this.homeZoneFragmentButtons = homeZoneFragmentButtons;
    this.homeZoneFragmentNotifications = homeZoneFragmentNotifications;
    this.homeZoneFragmentPlusminusButtons = homeZoneFragmentPlusminusButtons;
    this.homeZoneFragmentWeather = homeZoneFragmentWeather;
    this.lytEmptyNotification = lytEmptyNotification;
    this.lytMain = lytMain;
    this.lytTurnOnNotifications = lytTurnOnNotifications;
    this.swipeGesture = swipeGesture;
    this.txtTurnOnPlant = txtTurnOnPlant;
    this.txtTurnOnPlantTitle = txtTurnOnPlantTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so a container's layout params are not applied and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static HomeZoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs, so attaching is done by hand afterwards. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.home_zone_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZoneFragmentBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block and skips the return below, so control reaches
    // the throw with id naming the missing view. For example, if homeKnob is absent, id is
    // R.id.homeKnob and the two earlier lookups are simply dropped.
    missingId: {
      id = R.id.btnTurnOnPlant;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup.
      Button btnTurnOnPlant = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOnPlant == null) {
        break missingId;
      }

      id = R.id.home_central_text;
      View homeCentralText = ViewBindings.findChildViewById(rootView, id);
      if (homeCentralText == null) {
        break missingId;
      }
      // The found include root is handed to that layout's bind, so the field holds a full binding
      // object rather than the bare View.
      HomeCentralTextBinding binding_homeCentralText = HomeCentralTextBinding.bind(homeCentralText);

      id = R.id.homeKnob;
      HomeKnob homeKnob = ViewBindings.findChildViewById(rootView, id);
      if (homeKnob == null) {
        break missingId;
      }

      id = R.id.homeKnobButton;
      HomeKnobButton homeKnobButton = ViewBindings.findChildViewById(rootView, id);
      if (homeKnobButton == null) {
        break missingId;
      }

      id = R.id.homeKnobIcon;
      HomeKnobIcons homeKnobIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeKnobIcon == null) {
        break missingId;
      }

      id = R.id.home_zone_fragment_buttons;
      View homeZoneFragmentButtons = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneFragmentButtons == null) {
        break missingId;
      }
      HomeZoneFragmentButtonsBinding binding_homeZoneFragmentButtons = HomeZoneFragmentButtonsBinding.bind(homeZoneFragmentButtons);

      id = R.id.home_zone_fragment_notifications;
      View homeZoneFragmentNotifications = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneFragmentNotifications == null) {
        break missingId;
      }
      HomeZoneFragmentNotificationsBinding binding_homeZoneFragmentNotifications = HomeZoneFragmentNotificationsBinding.bind(homeZoneFragmentNotifications);

      id = R.id.home_zone_fragment_plusminus_buttons;
      View homeZoneFragmentPlusminusButtons = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneFragmentPlusminusButtons == null) {
        break missingId;
      }
      HomeZoneFragmentPlusminusButtonsBinding binding_homeZoneFragmentPlusminusButtons = HomeZoneFragmentPlusminusButtonsBinding.bind(homeZoneFragmentPlusminusButtons);

      id = R.id.home_zone_fragment_weather;
      View homeZoneFragmentWeather = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneFragmentWeather == null) {
        break missingId;
      }
      HomeZoneFragmentWeatherBinding binding_homeZoneFragmentWeather = HomeZoneFragmentWeatherBinding.bind(homeZoneFragmentWeather);

      id = R.id.lytEmptyNotification;
      LinearLayout lytEmptyNotification = ViewBindings.findChildViewById(rootView, id);
      if (lytEmptyNotification == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the lookup helper only scans children. A
      // root of another type fails here with ClassCastException instead of the missing-view error.
      FrameLayout lytMain = (FrameLayout) rootView;

      id = R.id.lytTurnOnNotifications;
      LinearLayout lytTurnOnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lytTurnOnNotifications == null) {
        break missingId;
      }

      id = R.id.swipeGesture;
      SwipeRefreshLayout swipeGesture = ViewBindings.findChildViewById(rootView, id);
      if (swipeGesture == null) {
        break missingId;
      }

      id = R.id.txtTurnOnPlant;
      TextView txtTurnOnPlant = ViewBindings.findChildViewById(rootView, id);
      if (txtTurnOnPlant == null) {
        break missingId;
      }

      id = R.id.txtTurnOnPlantTitle;
      TextView txtTurnOnPlantTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTurnOnPlantTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the same root object is passed twice,
      // once as the root and once as lytMain.
      return new HomeZoneFragmentBinding((FrameLayout) rootView, btnTurnOnPlant,
          binding_homeCentralText, homeKnob, homeKnobButton, homeKnobIcon,
          binding_homeZoneFragmentButtons, binding_homeZoneFragmentNotifications,
          binding_homeZoneFragmentPlusminusButtons, binding_homeZoneFragmentWeather,
          lytEmptyNotification, lytMain, lytTurnOnNotifications, swipeGesture, txtTurnOnPlant,
          txtTurnOnPlantTitle);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies exactly
    // which id was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
