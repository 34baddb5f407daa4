/*
 * Holds typed references to the views of the home_zone_fragment_notifications layout, and offers
 * static factories that inflate or bind that layout through the AndroidX data binding library.
 * Every factory ends in a ViewDataBinding call that receives
 * R.layout.home_zone_fragment_notifications. The library then builds a concrete subclass such as
 * HomeZoneFragmentNotificationsBindingImpl, which resolves each view and passes it to the
 * protected constructor. The overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
 * Each view field is final and assigned once in the constructor, so callers can read any of them
 * as soon as inflate or bind returns.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Abstract, so instances come from a subclass that resolves the layout's views and hands them up
 * through the constructor; callers work with this type.
 */
public abstract class HomeZoneFragmentNotificationsBinding extends ViewDataBinding {
  /**
   * Three FrameLayouts of the layout. In the subclass's id table, each sits right after a card
   * container: bottomSheetBar at slot 41 after the pre-heating container at 40, the pressure bar
   * at 50 after 49, and the virtual-zone bar at 59 after 58.
   */
  @NonNull
  public final FrameLayout VirtZoneNoTempNotificationbottomSheetBar;

  @NonNull
  public final FrameLayout bottomPressurePredictionSheetBar;

  @NonNull
  public final FrameLayout bottomSheetBar;

  /**
   * Buttons appear in alphabetical order, like every field group, and not in layout order; the
   * constructor parameters follow this same order.
   */
  @NonNull
  public final Button btnActivateProgram;

  @NonNull
  public final Button btnCheckTempProg;

  @NonNull
  public final Button btnContactAssistance;

  @NonNull
  public final Button btnDeleteHoliday;

  @NonNull
  public final Button btnEditProgram;

  @NonNull
  public final Button btnErrorDetails;

  @NonNull
  public final Button btnLookMonthConsumption;

  @NonNull
  public final Button btnModifyDeroga;

  @NonNull
  public final Button btnNotificationTurnOnPlant;

  @NonNull
  public final Button btnPressurePredictionSelfService;

  @NonNull
  public final Button btnReducedControlCapability;

  @NonNull
  public final Button btnShowNoRoomSensorDisclaimer;

  @NonNull
  public final Button btnShowShowRemoteControlRequest;

  @NonNull
  public final Button btnViewRemoteControlRequest;

  @NonNull
  public final Button btnVirtZoneNoTempDontShow;

  @NonNull
  public final Button btnVirtZoneNoTempLearMore;

  /**
   * Three ImageViews, one each for the optimum-start, pressure-prediction and
   * virtual-zone-no-temperature cards, judged by their slots next to those cards' texts.
   */
  @NonNull
  public final ImageView imgOptimumStartNotification;

  @NonNull
  public final ImageView imgPressurePrediction;

  @NonNull
  public final ImageView imgVirtZoneNoTempNotification;

  /**
   * Container layouts mix LinearLayout and RelativeLayout. The declared type must match the view
   * class in the layout, because the subclass casts each mapped view to exactly this type.
   */
  @NonNull
  public final LinearLayout lytChangeHoliday;

  @NonNull
  public final RelativeLayout lytDerogaNotifications;

  @NonNull
  public final LinearLayout lytDerogaTexts;

  @NonNull
  public final LinearLayout lytError;

  @NonNull
  public final RelativeLayout lytErrorNotifications;

  @NonNull
  public final RelativeLayout lytFireplaceNotifications;

  @NonNull
  public final LinearLayout lytFireplaceTexts;

  @NonNull
  public final RelativeLayout lytFirstMonthConsumptionNotification;

  @NonNull
  public final RelativeLayout lytHolidayNotifications;

  @NonNull
  public final LinearLayout lytNoRoomSensorNotification;

  /**
   * The outermost view. The subclass fills it from entry 0 of its bindings array, which no view id
   * maps to, and clears that view's tag after construction.
   */
  @NonNull
  public final FrameLayout lytNotificationsContainer;

  @NonNull
  public final LinearLayout lytPreHeatingNotifications;

  @NonNull
  public final LinearLayout lytPressurePoweredByAI;

  @NonNull
  public final LinearLayout lytPressurePredictionNotifications;

  @NonNull
  public final LinearLayout lytProgramNotifications;

  @NonNull
  public final LinearLayout lytReducedControlCapability;

  @NonNull
  public final RelativeLayout lytRemoteControlActive;

  @NonNull
  public final LinearLayout lytRemoteControlPending;

  @NonNull
  public final RelativeLayout lytTurnOnProgramNotifications;

  @NonNull
  public final LinearLayout lytVirtZoneNoTempNotification;

  @NonNull
  public final LinearLayout lytZoneOffNotifications;

  /**
   * TextViews for the cards' titles, bodies and "until" texts; nothing in this class sets their
   * content.
   */
  @NonNull
  public final TextView txtAccessControlActiveDescription;

  @NonNull
  public final TextView txtAccessControlActiveTitle;

  @NonNull
  public final TextView txtActiveProgram;

  @NonNull
  public final TextView txtActiveProgramUntil;

  @NonNull
  public final TextView txtDerogaUntil;

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorText;

  @NonNull
  public final TextView txtFireplaceUntil;

  @NonNull
  public final TextView txtHolidayUntil;

  @NonNull
  public final TextView txtLookMonthConsumptionDescription;

  @NonNull
  public final TextView txtOptimumStartNotificationSubtile;

  @NonNull
  public final TextView txtOptimusStartNotificationBody;

  @NonNull
  public final TextView txtPreHeatingOngoing;

  @NonNull
  public final TextView txtPreHeatingSubtitle;

  @NonNull
  public final TextView txtPreHeatingTitle;

  @NonNull
  public final TextView txtPressurePredictionBody;

  @NonNull
  public final TextView txtPressurePredictionSubtile;

  @NonNull
  public final TextView txtPressurePredictionTitle;

  @NonNull
  public final TextView txtProgramTurnOnNotificationDescription;

  @NonNull
  public final TextView txtProgramTurnOnNotificationTitle;

  @NonNull
  public final TextView txtVirtZoneNoTempNotificationBody;

  @NonNull
  public final TextView txtVirtZoneNoTempNotificationSubtitle;

  @NonNull
  public final TextView txtVirtZoneNoTempNotificationTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
   * passes 0. Parameters follow the alphabetical field order, so a layout change must keep this
   * list and the subclass's argument list aligned position by position. Example: btnModifyDeroga
   * is the 11th view parameter (three FrameLayouts, then its 8th button), and the subclass's 11th
   * view argument is bindings[4].
   */
  protected HomeZoneFragmentNotificationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout VirtZoneNoTempNotificationbottomSheetBar,
      FrameLayout bottomPressurePredictionSheetBar, FrameLayout bottomSheetBar, Button btnActivateProgram,
      Button btnCheckTempProg, Button btnContactAssistance, Button btnDeleteHoliday,
      Button btnEditProgram, Button btnErrorDetails, Button btnLookMonthConsumption,
      Button btnModifyDeroga, Button btnNotificationTurnOnPlant, Button btnPressurePredictionSelfService,
      Button btnReducedControlCapability, Button btnShowNoRoomSensorDisclaimer,
      Button btnShowShowRemoteControlRequest, Button btnViewRemoteControlRequest,
      Button btnVirtZoneNoTempDontShow, Button btnVirtZoneNoTempLearMore,
      ImageView imgOptimumStartNotification, ImageView imgPressurePrediction,
      ImageView imgVirtZoneNoTempNotification, LinearLayout lytChangeHoliday,
      RelativeLayout lytDerogaNotifications, LinearLayout lytDerogaTexts, LinearLayout lytError,
      RelativeLayout lytErrorNotifications, RelativeLayout lytFireplaceNotifications,
      LinearLayout lytFireplaceTexts, RelativeLayout lytFirstMonthConsumptionNotification,
      RelativeLayout lytHolidayNotifications, LinearLayout lytNoRoomSensorNotification,
      FrameLayout lytNotificationsContainer, LinearLayout lytPreHeatingNotifications,
      LinearLayout lytPressurePoweredByAI, LinearLayout lytPressurePredictionNotifications,
      LinearLayout lytProgramNotifications, LinearLayout lytReducedControlCapability,
      RelativeLayout lytRemoteControlActive, LinearLayout lytRemoteControlPending,
      RelativeLayout lytTurnOnProgramNotifications, LinearLayout lytVirtZoneNoTempNotification,
      LinearLayout lytZoneOffNotifications, TextView txtAccessControlActiveDescription,
      TextView txtAccessControlActiveTitle, TextView txtActiveProgram,
      TextView txtActiveProgramUntil, TextView txtDerogaUntil, TextView txtErrorDescription,
      TextView txtErrorText, TextView txtFireplaceUntil, TextView txtHolidayUntil,
      TextView txtLookMonthConsumptionDescription, TextView txtOptimumStartNotificationSubtile,
      TextView txtOptimusStartNotificationBody, TextView txtPreHeatingOngoing,
      TextView txtPreHeatingSubtitle, TextView txtPreHeatingTitle,
      TextView txtPressurePredictionBody, TextView txtPressurePredictionSubtile,
      TextView txtPressurePredictionTitle, TextView txtProgramTurnOnNotificationDescription,
      TextView txtProgramTurnOnNotificationTitle, TextView txtVirtZoneNoTempNotificationBody,
      TextView txtVirtZoneNoTempNotificationSubtitle, TextView txtVirtZoneNoTempNotificationTitle) {
    // Hands the component and root view to ViewDataBinding, which keeps them for rebinding and
    // getRoot().
    super(_bindingComponent, _root, _localFieldCount);
    // Plain stores with no null checks. A null argument would be kept as-is despite the @NonNull
    // annotation on the field.
    this.VirtZoneNoTempNotificationbottomSheetBar = VirtZoneNoTempNotificationbottomSheetBar;
    this.bottomPressurePredictionSheetBar = bottomPressurePredictionSheetBar;
    this.bottomSheetBar = bottomSheetBar;
    this.btnActivateProgram = btnActivateProgram;
    this.btnCheckTempProg = btnCheckTempProg;
    this.btnContactAssistance = btnContactAssistance;
    this.btnDeleteHoliday = btnDeleteHoliday;
    this.btnEditProgram = btnEditProgram;
    this.btnErrorDetails = btnErrorDetails;
    this.btnLookMonthConsumption = btnLookMonthConsumption;
    this.btnModifyDeroga = btnModifyDeroga;
    this.btnNotificationTurnOnPlant = btnNotificationTurnOnPlant;
    this.btnPressurePredictionSelfService = btnPressurePredictionSelfService;
    this.btnReducedControlCapability = btnReducedControlCapability;
    this.btnShowNoRoomSensorDisclaimer = btnShowNoRoomSensorDisclaimer;
    this.btnShowShowRemoteControlRequest = btnShowShowRemoteControlRequest;
    this.btnViewRemoteControlRequest = btnViewRemoteControlRequest;
    this.btnVirtZoneNoTempDontShow = btnVirtZoneNoTempDontShow;
    this.btnVirtZoneNoTempLearMore = btnVirtZoneNoTempLearMore;
    this.imgOptimumStartNotification = imgOptimumStartNotification;
    this.imgPressurePrediction = imgPressurePrediction;
    this.imgVirtZoneNoTempNotification = imgVirtZoneNoTempNotification;
    this.lytChangeHoliday = lytChangeHoliday;
    this.lytDerogaNotifications = lytDerogaNotifications;
    this.lytDerogaTexts = lytDerogaTexts;
    this.lytError = lytError;
    this.lytErrorNotifications = lytErrorNotifications;
    this.lytFireplaceNotifications = lytFireplaceNotifications;
    this.lytFireplaceTexts = lytFireplaceTexts;
    this.lytFirstMonthConsumptionNotification = lytFirstMonthConsumptionNotification;
    this.lytHolidayNotifications = lytHolidayNotifications;
    this.lytNoRoomSensorNotification = lytNoRoomSensorNotification;
    this.lytNotificationsContainer = lytNotificationsContainer;
    this.lytPreHeatingNotifications = lytPreHeatingNotifications;
    this.lytPressurePoweredByAI = lytPressurePoweredByAI;
    this.lytPressurePredictionNotifications = lytPressurePredictionNotifications;
    this.lytProgramNotifications = lytProgramNotifications;
    this.lytReducedControlCapability = lytReducedControlCapability;
    this.lytRemoteControlActive = lytRemoteControlActive;
    this.lytRemoteControlPending = lytRemoteControlPending;
    this.lytTurnOnProgramNotifications = lytTurnOnProgramNotifications;
    this.lytVirtZoneNoTempNotification = lytVirtZoneNoTempNotification;
    this.lytZoneOffNotifications = lytZoneOffNotifications;
    this.txtAccessControlActiveDescription = txtAccessControlActiveDescription;
    this.txtAccessControlActiveTitle = txtAccessControlActiveTitle;
    this.txtActiveProgram = txtActiveProgram;
    this.txtActiveProgramUntil = txtActiveProgramUntil;
    this.txtDerogaUntil = txtDerogaUntil;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorText = txtErrorText;
    this.txtFireplaceUntil = txtFireplaceUntil;
    this.txtHolidayUntil = txtHolidayUntil;
    this.txtLookMonthConsumptionDescription = txtLookMonthConsumptionDescription;
    this.txtOptimumStartNotificationSubtile = txtOptimumStartNotificationSubtile;
    this.txtOptimusStartNotificationBody = txtOptimusStartNotificationBody;
    this.txtPreHeatingOngoing = txtPreHeatingOngoing;
    this.txtPreHeatingSubtitle = txtPreHeatingSubtitle;
    this.txtPreHeatingTitle = txtPreHeatingTitle;
    this.txtPressurePredictionBody = txtPressurePredictionBody;
    this.txtPressurePredictionSubtile = txtPressurePredictionSubtile;
    this.txtPressurePredictionTitle = txtPressurePredictionTitle;
    this.txtProgramTurnOnNotificationDescription = txtProgramTurnOnNotificationDescription;
    this.txtProgramTurnOnNotificationTitle = txtProgramTurnOnNotificationTitle;
    this.txtVirtZoneNoTempNotificationBody = txtVirtZoneNoTempNotificationBody;
    this.txtVirtZoneNoTempNotificationSubtitle = txtVirtZoneNoTempNotificationSubtitle;
    this.txtVirtZoneNoTempNotificationTitle = txtVirtZoneNoTempNotificationTitle;
  }

  /**
   * Convenience form for fragments and adapters that already have a parent view group.
   */
  @NonNull
  public static HomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide component set through DataBindingUtil.setDefaultComponent, which is
    // null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding built for the new view hierarchy.
    return ViewDataBinding.<HomeZoneFragmentNotificationsBinding>inflateInternal(inflater, R.layout.home_zone_fragment_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static HomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates without a parent. The caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the root gets no parent layout params during
    // inflation.
    return ViewDataBinding.<HomeZoneFragmentNotificationsBinding>inflateInternal(inflater, R.layout.home_zone_fragment_notifications, null, false, component);
  }

  /**
   * For a view already inflated from home_zone_fragment_notifications, for example one passed to a
   * fragment's onViewCreated.
   */
  public static HomeZoneFragmentNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeZoneFragmentNotificationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The unqualified bind resolves to the inherited static ViewDataBinding.bind(Object, View,
    // int), not to this class's overloads, because only that signature takes the component first
    // plus a layout id.
    return (HomeZoneFragmentNotificationsBinding)bind(component, view, R.layout.home_zone_fragment_notifications);
  }
}
