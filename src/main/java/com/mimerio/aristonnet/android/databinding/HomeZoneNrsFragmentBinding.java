/*
 * Wraps the views of the home_zone_nrs_fragment layout, whose root is a FrameLayout. These are a
 * knob with a step button, a swipe-to-refresh container, turn-on-plant and notification areas, a
 * central image with texts, heating and cooling labels, and four included sub-layouts that get
 * their own bindings. inflate creates the view tree and hands it to bind. bind looks up each
 * required view in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. Once built, the binding only exposes final references and never changes.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.components.knob.HomeKnob;
import com.mimerio.aristonnet.android.components.knob.HomeKnobStepButton;

/**
 * Implements only ViewBinding, unlike the data binding classes in this package: it has no
 * observables, no dirty flags and no rebinding.
 */
public final class HomeZoneNrsFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root that getRoot returns; it is the same object as lytMain.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTurnOnPlant;

  @NonNull
  public final HomeKnob homeKnob;

  @NonNull
  public final HomeKnobStepButton homeKnobStepButton;

  /**
   * Binding of the included buttons layout, built by its own bind over the include's root view.
   */
  @NonNull
  public final HomeZoneFragmentButtonsBinding homeZoneFragmentButtons;

  @NonNull
  public final HomeZoneFragmentNotificationsBinding homeZoneFragmentNotifications;

  /**
   * Binding of the included weather layout. That type extends ViewDataBinding, so it is created
   * through the data binding library, not by direct lookups.
   */
  @NonNull
  public final HomeZoneFragmentWeatherBinding homeZoneFragmentWeather;

  @NonNull
  public final HomeZoneFragmentPlusminusButtonsBinding homeZonePlusMinusButtons;

  @NonNull
  public final ImageView imageFlameFanCenterNrs;

  @NonNull
  public final ImageView imgCentralImage;

  @NonNull
  public final LinearLayout lytAdd;

  @NonNull
  public final LinearLayout lytCentralContainer;

  @NonNull
  public final LinearLayout lytEmptyNotification;

  /**
   * Never looked up by id; bind casts the root itself into this field.
   */
  @NonNull
  public final FrameLayout lytMain;

  @NonNull
  public final LinearLayout lytSub;

  @NonNull
  public final LinearLayout lytTurnOnNotifications;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtCentralBody;

  @NonNull
  public final TextView txtCentralTitle;

  @NonNull
  public final TextView txtCoolingNrs;

  @NonNull
  public final TextView txtHeatingNrs;

  @NonNull
  public final TextView txtTurnOnPlant;

  @NonNull
  public final TextView txtTurnOnPlantTitle;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View viewImageFlameFanCenterNrs;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private HomeZoneNrsFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnTurnOnPlant,
      @NonNull HomeKnob homeKnob, @NonNull HomeKnobStepButton homeKnobStepButton,
      @NonNull HomeZoneFragmentButtonsBinding homeZoneFragmentButtons,
      @NonNull HomeZoneFragmentNotificationsBinding homeZoneFragmentNotifications,
      @NonNull HomeZoneFragmentWeatherBinding homeZoneFragmentWeather,
      @NonNull HomeZoneFragmentPlusminusButtonsBinding homeZonePlusMinusButtons,
      @NonNull ImageView imageFlameFanCenterNrs, @NonNull ImageView imgCentralImage,
      @NonNull LinearLayout lytAdd, @NonNull LinearLayout lytCentralContainer,
      @NonNull LinearLayout lytEmptyNotification, @NonNull FrameLayout lytMain,
      @NonNull LinearLayout lytSub, @NonNull LinearLayout lytTurnOnNotifications,
      @NonNull SwipeRefreshLayout swipeGesture, @NonNull TextView txtCentralBody,
      @NonNull TextView txtCentralTitle, @NonNull TextView txtCoolingNrs,
      @NonNull TextView txtHeatingNrs, @NonNull TextView txtTurnOnPlant,
      @NonNull TextView txtTurnOnPlantTitle, @NonNull View viewImageFlameFanCenterNrs) {
    this.rootView = rootView;
    this.btnTurnOnPlant = btnTurnOnPlant;
    this.homeKnob = homeKnob;
    this.homeKnobStepButton = homeKnobStepButton;
    this.homeZoneFragmentButtons = homeZoneFragmentButtons;
    this.homeZoneFragmentNotifications = homeZoneFragmentNotifications;
    this.homeZoneFragmentWeather = homeZoneFragmentWeather;
    this.homeZonePlusMinusButtons = homeZonePlusMinusButtons;
    this.imageFlameFanCenterNrs = imageFlameFanCenterNrs;
    this.imgCentralImage = imgCentralImage;
    this.lytAdd = lytAdd;
    this.lytCentralContainer = lytCentralContainer;
    this.lytEmptyNotification = lytEmptyNotification;
    this.lytMain = lytMain;
    this.lytSub = lytSub;
    this.lytTurnOnNotifications = lytTurnOnNotifications;
    this.swipeGesture = swipeGesture;
    this.txtCentralBody = txtCentralBody;
    this.txtCentralTitle = txtCentralTitle;
    this.txtCoolingNrs = txtCoolingNrs;
    this.txtHeatingNrs = txtHeatingNrs;
    this.txtTurnOnPlant = txtTurnOnPlant;
    this.txtTurnOnPlantTitle = txtTurnOnPlantTitle;
    this.viewImageFlameFanCenterNrs = viewImageFlameFanCenterNrs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZoneNrsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZoneNrsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than parent. parent, if given, still supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.home_zone_nrs_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the order written below and stops at the first one missing. A view found
   * with the wrong class fails differently: the generic result's implicit cast throws
   * ClassCastException instead of the missing-id error.
   */
  @NonNull
  public static HomeZoneNrsFragmentBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id of the view that failed.
    int id;
    // Labeled block: each failed lookup breaks out to the throw at the end, and success returns
    // from inside. The code after the block therefore runs only when a view is missing.
    missingId: {
      id = R.id.btnTurnOnPlant;
      // findChildViewById searches the root's descendants; the root itself is not matched.
      Button btnTurnOnPlant = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOnPlant == null) {
        break missingId;
      }

      id = R.id.homeKnob;
      HomeKnob homeKnob = ViewBindings.findChildViewById(rootView, id);
      if (homeKnob == null) {
        break missingId;
      }

      id = R.id.homeKnobStepButton;
      HomeKnobStepButton homeKnobStepButton = ViewBindings.findChildViewById(rootView, id);
      if (homeKnobStepButton == null) {
        break missingId;
      }

      id = R.id.home_zone_fragment_buttons;
      View homeZoneFragmentButtons = ViewBindings.findChildViewById(rootView, id);
      HomeZoneFragmentButtonsBinding binding_homeZoneFragmentButtons;
      if (homeZoneFragmentButtons != null) {
        // The include's root view goes to the child binding's bind, which checks that sub-layout's
        // own required views and may throw with one of its own ids.
        binding_homeZoneFragmentButtons = HomeZoneFragmentButtonsBinding.bind(homeZoneFragmentButtons);
      }
      else {
        break missingId;
      }

      id = R.id.home_zone_fragment_notifications;
      View homeZoneFragmentNotifications = ViewBindings.findChildViewById(rootView, id);
      HomeZoneFragmentNotificationsBinding binding_homeZoneFragmentNotifications;
      if (homeZoneFragmentNotifications != null) {
        binding_homeZoneFragmentNotifications = HomeZoneFragmentNotificationsBinding.bind(homeZoneFragmentNotifications);
      }
      else {
        break missingId;
      }

      id = R.id.home_zone_fragment_weather;
      View homeZoneFragmentWeather = ViewBindings.findChildViewById(rootView, id);
      HomeZoneFragmentWeatherBinding binding_homeZoneFragmentWeather;
      if (homeZoneFragmentWeather != null) {
        // The weather include goes through the data binding bind path with the default component,
        // so it also gets that binding's dirty flag and rebind scheduling.
        binding_homeZoneFragmentWeather = HomeZoneFragmentWeatherBinding.bind(homeZoneFragmentWeather);
      }
      else {
        break missingId;
      }

      id = R.id.home_zone_plus_minus_buttons;
      View homeZonePlusMinusButtons = ViewBindings.findChildViewById(rootView, id);
      HomeZoneFragmentPlusminusButtonsBinding binding_homeZonePlusMinusButtons;
      if (homeZonePlusMinusButtons != null) {
        binding_homeZonePlusMinusButtons = HomeZoneFragmentPlusminusButtonsBinding.bind(homeZonePlusMinusButtons);
      }
      else {
        break missingId;
      }

      id = R.id.imageFlameFanCenterNrs;
      ImageView imageFlameFanCenterNrs = ViewBindings.findChildViewById(rootView, id);
      if (imageFlameFanCenterNrs == null) {
        break missingId;
      }

      id = R.id.imgCentralImage;
      ImageView imgCentralImage = ViewBindings.findChildViewById(rootView, id);
      if (imgCentralImage == null) {
        break missingId;
      }

      id = R.id.lytAdd;
      LinearLayout lytAdd = ViewBindings.findChildViewById(rootView, id);
      if (lytAdd == null) {
        break missingId;
      }

      id = R.id.lytCentralContainer;
      LinearLayout lytCentralContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytCentralContainer == null) {
        break missingId;
      }

      id = R.id.lytEmptyNotification;
      LinearLayout lytEmptyNotification = ViewBindings.findChildViewById(rootView, id);
      if (lytEmptyNotification == null) {
        break missingId;
      }

      // Takes the root as lytMain directly. The cast throws ClassCastException if the layout root
      // is not a FrameLayout.
      FrameLayout lytMain = (FrameLayout) rootView;

      id = R.id.lytSub;
      LinearLayout lytSub = ViewBindings.findChildViewById(rootView, id);
      if (lytSub == null) {
        break missingId;
      }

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

      id = R.id.txtCentralBody;
      TextView txtCentralBody = ViewBindings.findChildViewById(rootView, id);
      if (txtCentralBody == null) {
        break missingId;
      }

      id = R.id.txtCentralTitle;
      TextView txtCentralTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCentralTitle == null) {
        break missingId;
      }

      id = R.id.txtCoolingNrs;
      TextView txtCoolingNrs = ViewBindings.findChildViewById(rootView, id);
      if (txtCoolingNrs == null) {
        break missingId;
      }

      id = R.id.txtHeatingNrs;
      TextView txtHeatingNrs = ViewBindings.findChildViewById(rootView, id);
      if (txtHeatingNrs == null) {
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

      id = R.id.viewImageFlameFanCenterNrs;
      View viewImageFlameFanCenterNrs = ViewBindings.findChildViewById(rootView, id);
      if (viewImageFlameFanCenterNrs == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. rootView is passed both as the root and, through
      // lytMain, as a field.
      return new HomeZoneNrsFragmentBinding((FrameLayout) rootView, btnTurnOnPlant, homeKnob,
          homeKnobStepButton, binding_homeZoneFragmentButtons, binding_homeZoneFragmentNotifications,
          binding_homeZoneFragmentWeather, binding_homeZonePlusMinusButtons, imageFlameFanCenterNrs,
          imgCentralImage, lytAdd, lytCentralContainer, lytEmptyNotification, lytMain, lytSub,
          lytTurnOnNotifications, swipeGesture, txtCentralBody, txtCentralTitle, txtCoolingNrs,
          txtHeatingNrs, txtTurnOnPlant, txtTurnOnPlantTitle, viewImageFlameFanCenterNrs);
    }
    // getResourceName returns the full package:type/entry form. If the knob were absent, for
    // example, the name would end in id/homeKnob.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding, such as a layout variant lacking one of
    // the ids above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
