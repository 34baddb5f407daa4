/*
 * Wraps the views of the bsb_home_zone_fragment layout in one object, so callers reach each widget
 * through a typed public field instead of repeated id lookups. The inflate overloads build the
 * view tree and hand it to bind. bind finds every required child, binds each included sub-layout
 * through that sub-layout's own binding class, and only then calls the private constructor. A
 * missing view stops bind with an exception naming the first id not found, so a returned binding
 * has every field set.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class BsbHomeZoneFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding of an included sub-layout rather than a plain view; the widgets inside that
   * include are reached through its own fields, and it is built by that class's bind during this
   * class's bind.
   */
  @NonNull
  public final BsbHomeZoneFragmentButtonsBinding bsbFragmentButtons;

  @NonNull
  public final BsbHomeZoneFragmentNotificationsBinding bsbHomeNotifications;

  @NonNull
  public final BsbHomeZoneFragmentWeatherBinding bsbHomeZoneFragWeather;

  @NonNull
  public final Button btnTurnBsbZone;

  @NonNull
  public final LinearLayout centerLayoutWithImage;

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
  public final HomeZoneFragmentPlusminusButtonsBinding homeZoneFragmentPlusminusButtons;

  @NonNull
  public final ImageView imageFlameFanCenter;

  @NonNull
  public final ImageView imgCentralImage;

  @NonNull
  public final LinearLayout lytTurnOnNotifications;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtCentralTitle;

  @NonNull
  public final TextView txtCoolingNrs;

  @NonNull
  public final TextView txtHeatingNrs;

  @NonNull
  public final TextView txtTurnOnBsbZone;

  @NonNull
  public final TextView txtTurnOnBsbZoneTitle;

  @NonNull
  public final View viewImageFlameFanCenter;

  /**
   * Reached only from bind, after every lookup has succeeded, so each argument is non-null; the
   * fields are final and keep these objects for the binding's lifetime.
   */
  private BsbHomeZoneFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull BsbHomeZoneFragmentButtonsBinding bsbFragmentButtons,
      @NonNull BsbHomeZoneFragmentNotificationsBinding bsbHomeNotifications,
      @NonNull BsbHomeZoneFragmentWeatherBinding bsbHomeZoneFragWeather,
      @NonNull Button btnTurnBsbZone, @NonNull LinearLayout centerLayoutWithImage,
      @NonNull HomeCentralTextBinding homeCentralText,
      @NonNull FrameLayout homeCentralTextWrapper, @NonNull HomeKnob homeKnob,
      @NonNull HomeKnobButton homeKnobButton, @NonNull HomeKnobIcons homeKnobIcon,
      @NonNull HomeZoneFragmentPlusminusButtonsBinding homeZoneFragmentPlusminusButtons,
      @NonNull ImageView imageFlameFanCenter, @NonNull ImageView imgCentralImage,
      @NonNull LinearLayout lytTurnOnNotifications, @NonNull SwipeRefreshLayout swipeGesture,
      @NonNull TextView txtCentralTitle, @NonNull TextView txtCoolingNrs,
      @NonNull TextView txtHeatingNrs, @NonNull TextView txtTurnOnBsbZone,
      @NonNull TextView txtTurnOnBsbZoneTitle, @NonNull View viewImageFlameFanCenter) {
    this.rootView = rootView;
    this.bsbFragmentButtons = bsbFragmentButtons;
    this.bsbHomeNotifications = bsbHomeNotifications;
    this.bsbHomeZoneFragWeather = bsbHomeZoneFragWeather;
    this.btnTurnBsbZone = btnTurnBsbZone;
    this.centerLayoutWithImage = centerLayoutWithImage;
    this.homeCentralText = homeCentralText;
    this.homeCentralTextWrapper = homeCentralTextWrapper;
    this.homeKnob = homeKnob;
    this.homeKnobButton = homeKnobButton;
    this.homeKnobIcon = homeKnobIcon;
    this.homeZoneFragmentPlusminusButtons = homeZoneFragmentPlusminusButtons;
    this.imageFlameFanCenter = imageFlameFanCenter;
    this.imgCentralImage = imgCentralImage;
    this.lytTurnOnNotifications = lytTurnOnNotifications;
    this.swipeGesture = swipeGesture;
    this.txtCentralTitle = txtCentralTitle;
    this.txtCoolingNrs = txtCoolingNrs;
    this.txtHeatingNrs = txtHeatingNrs;
    this.txtTurnOnBsbZone = txtTurnOnBsbZone;
    this.txtTurnOnBsbZoneTitle = txtTurnOnBsbZoneTitle;
    this.viewImageFlameFanCenter = viewImageFlameFanCenter;
  }

  /**
   * Returns the root that bind stored, typed as RelativeLayout instead of View so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams; the
   * three-argument overload is needed when a parent's params matter.
   */
  @NonNull
  public static BsbHomeZoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view; when false, parent may be null and only informs the layout params.
   */
  @NonNull
  public static BsbHomeZoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build LayoutParams suited to the parent type, while the
    // false flag stops the inflater from attaching; with attachment the inflater would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.bsb_home_zone_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and binds the five included layouts as soon as
   * their views are found. The first absent id stops the search, so when two views are missing
   * only the earlier one in this order is reported. The root must be a RelativeLayout, since the
   * constructor call casts it to that type.
   */
  @NonNull
  public static BsbHomeZoneFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding exactly the view
    // that was not found; the success path returns from inside the block, so falling out of it
    // always means a view is missing.
    missingId: {
      id = R.id.bsb_fragment_buttons;
      View bsbFragmentButtons = ViewBindings.findChildViewById(rootView, id);
      if (bsbFragmentButtons == null) {
        break missingId;
      }
      // BsbHomeZoneFragmentButtonsBinding.bind searches only inside the included view and throws
      // its own NullPointerException for a missing child there, so a failure can name a sub-layout
      // id rather than one checked in this method.
      BsbHomeZoneFragmentButtonsBinding binding_bsbFragmentButtons = BsbHomeZoneFragmentButtonsBinding.bind(bsbFragmentButtons);

      id = R.id.bsb_home_notifications;
      View bsbHomeNotifications = ViewBindings.findChildViewById(rootView, id);
      if (bsbHomeNotifications == null) {
        break missingId;
      }
      BsbHomeZoneFragmentNotificationsBinding binding_bsbHomeNotifications = BsbHomeZoneFragmentNotificationsBinding.bind(bsbHomeNotifications);

      id = R.id.bsbHomeZoneFragWeather;
      View bsbHomeZoneFragWeather = ViewBindings.findChildViewById(rootView, id);
      if (bsbHomeZoneFragWeather == null) {
        break missingId;
      }
      BsbHomeZoneFragmentWeatherBinding binding_bsbHomeZoneFragWeather = BsbHomeZoneFragmentWeatherBinding.bind(bsbHomeZoneFragWeather);

      id = R.id.btnTurnBsbZone;
      // findChildViewById returns the view cast to the variable's type, so a view with this id but
      // a different widget class fails with a ClassCastException instead of the missing-id
      // message.
      Button btnTurnBsbZone = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnBsbZone == null) {
        break missingId;
      }

      id = R.id.centerLayoutWithImage;
      LinearLayout centerLayoutWithImage = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutWithImage == null) {
        break missingId;
      }

      id = R.id.homeCentralText;
      View homeCentralText = ViewBindings.findChildViewById(rootView, id);
      if (homeCentralText == null) {
        break missingId;
      }
      HomeCentralTextBinding binding_homeCentralText = HomeCentralTextBinding.bind(homeCentralText);

      id = R.id.homeCentralTextWrapper;
      FrameLayout homeCentralTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (homeCentralTextWrapper == null) {
        break missingId;
      }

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

      id = R.id.home_zone_fragment_plusminus_buttons;
      View homeZoneFragmentPlusminusButtons = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneFragmentPlusminusButtons == null) {
        break missingId;
      }
      HomeZoneFragmentPlusminusButtonsBinding binding_homeZoneFragmentPlusminusButtons = HomeZoneFragmentPlusminusButtonsBinding.bind(homeZoneFragmentPlusminusButtons);

      id = R.id.imageFlameFanCenter;
      ImageView imageFlameFanCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageFlameFanCenter == null) {
        break missingId;
      }

      id = R.id.imgCentralImage;
      ImageView imgCentralImage = ViewBindings.findChildViewById(rootView, id);
      if (imgCentralImage == null) {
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

      id = R.id.txtTurnOnBsbZone;
      TextView txtTurnOnBsbZone = ViewBindings.findChildViewById(rootView, id);
      if (txtTurnOnBsbZone == null) {
        break missingId;
      }

      id = R.id.txtTurnOnBsbZoneTitle;
      TextView txtTurnOnBsbZoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTurnOnBsbZoneTitle == null) {
        break missingId;
      }

      id = R.id.viewImageFlameFanCenter;
      View viewImageFlameFanCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewImageFlameFanCenter == null) {
        break missingId;
      }

      // Included layouts are passed as their binding objects, not their raw views, matching the
      // field types of the constructor.
      return new BsbHomeZoneFragmentBinding((RelativeLayout) rootView, binding_bsbFragmentButtons,
          binding_bsbHomeNotifications, binding_bsbHomeZoneFragWeather, btnTurnBsbZone,
          centerLayoutWithImage, binding_homeCentralText, homeCentralTextWrapper, homeKnob,
          homeKnobButton, homeKnobIcon, binding_homeZoneFragmentPlusminusButtons, imageFlameFanCenter,
          imgCentralImage, lytTurnOnNotifications, swipeGesture, txtCentralTitle, txtCoolingNrs,
          txtHeatingNrs, txtTurnOnBsbZone, txtTurnOnBsbZoneTitle, viewImageFlameFanCenter);
    }
    // Worked case: if every view up to homeKnobButton is found but homeKnobIcon is absent, id
    // equals R.id.homeKnobIcon here. getResourceName turns it into the package:id/homeKnobIcon
    // form, so the message reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
