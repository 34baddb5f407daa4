/*
 * Holds direct references to the views of the home-zone notifications layout, so callers can reach
 * the program, holiday and error controls without repeated lookups. A caller either inflates the
 * layout with one of the two inflate methods, which both end in bind, or passes an already
 * inflated view straight to bind. bind resolves each required child by resource id in a fixed
 * order and builds the binding only when every lookup succeeds. After that the instance just
 * exposes the resolved views through final fields and getRoot.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class BsbHomeZoneFragmentNotificationsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. It is the same object as lytNotificationsConteiner, because
   * bind casts the root view to FrameLayout for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnActivateProgram;

  @NonNull
  public final Button btnDeleteHoliday;

  @NonNull
  public final Button btnEditProgram;

  @NonNull
  public final Button btnErrorDetails;

  @NonNull
  public final LinearLayout lytChangeHoliday;

  @NonNull
  public final LinearLayout lytError;

  @NonNull
  public final RelativeLayout lytErrorNotifications;

  @NonNull
  public final RelativeLayout lytHolidayNotifications;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return one object.
   */
  @NonNull
  public final FrameLayout lytNotificationsConteiner;

  @NonNull
  public final LinearLayout lytProgramNotifications;

  @NonNull
  public final RelativeLayout lytTurnOnProgramNotifications;

  @NonNull
  public final TextView txtActiveProgram;

  @NonNull
  public final TextView txtActiveProgramUntil;

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorText;

  @NonNull
  public final TextView txtHolidayUntil;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null. The
   * constructor only stores the references and does no checks of its own.
   */
  private BsbHomeZoneFragmentNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnActivateProgram, @NonNull Button btnDeleteHoliday,
      @NonNull Button btnEditProgram, @NonNull Button btnErrorDetails,
      @NonNull LinearLayout lytChangeHoliday, @NonNull LinearLayout lytError,
      @NonNull RelativeLayout lytErrorNotifications,
      @NonNull RelativeLayout lytHolidayNotifications,
      @NonNull FrameLayout lytNotificationsConteiner,
      @NonNull LinearLayout lytProgramNotifications,
      @NonNull RelativeLayout lytTurnOnProgramNotifications, @NonNull TextView txtActiveProgram,
      @NonNull TextView txtActiveProgramUntil, @NonNull TextView txtErrorDescription,
      @NonNull TextView txtErrorText, @NonNull TextView txtHolidayUntil) {
    this.rootView = rootView;
    this.btnActivateProgram = btnActivateProgram;
    this.btnDeleteHoliday = btnDeleteHoliday;
    this.btnEditProgram = btnEditProgram;
    this.btnErrorDetails = btnErrorDetails;
    this.lytChangeHoliday = lytChangeHoliday;
    this.lytError = lytError;
    this.lytErrorNotifications = lytErrorNotifications;
    this.lytHolidayNotifications = lytHolidayNotifications;
    this.lytNotificationsConteiner = lytNotificationsConteiner;
    this.lytProgramNotifications = lytProgramNotifications;
    this.lytTurnOnProgramNotifications = lytTurnOnProgramNotifications;
    this.txtActiveProgram = txtActiveProgram;
    this.txtActiveProgramUntil = txtActiveProgramUntil;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorText = txtErrorText;
    this.txtHolidayUntil = txtHolidayUntil;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsbHomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsbHomeZoneFragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // refused here and done by addView below when it is requested.
    View root = inflater.inflate(R.layout.bsb_home_zone_fragment_notifications, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsbHomeZoneFragmentNotificationsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the view
    // that could not be found, which the throw below reports.
    int id;
    // Each step sets id first and breaks out on null, so lookups stop at the first missing view.
    // The order here decides which view is reported when several are absent.
    missingId: {
      id = R.id.btnActivateProgram;
      Button btnActivateProgram = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateProgram == null) {
        break missingId;
      }

      id = R.id.btnDeleteHoliday;
      Button btnDeleteHoliday = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteHoliday == null) {
        break missingId;
      }

      id = R.id.btnEditProgram;
      Button btnEditProgram = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProgram == null) {
        break missingId;
      }

      id = R.id.btnErrorDetails;
      Button btnErrorDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorDetails == null) {
        break missingId;
      }

      id = R.id.lytChangeHoliday;
      LinearLayout lytChangeHoliday = ViewBindings.findChildViewById(rootView, id);
      if (lytChangeHoliday == null) {
        break missingId;
      }

      id = R.id.lytError;
      LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
      if (lytError == null) {
        break missingId;
      }

      id = R.id.lytErrorNotifications;
      RelativeLayout lytErrorNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lytErrorNotifications == null) {
        break missingId;
      }

      id = R.id.lytHolidayNotifications;
      RelativeLayout lytHolidayNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lytHolidayNotifications == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for. A root that is not a FrameLayout
      // fails here with a ClassCastException instead of the missing-view exception.
      FrameLayout lytNotificationsConteiner = (FrameLayout) rootView;

      id = R.id.lytProgramNotifications;
      LinearLayout lytProgramNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lytProgramNotifications == null) {
        break missingId;
      }

      id = R.id.lytTurnOnProgramNotifications;
      RelativeLayout lytTurnOnProgramNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lytTurnOnProgramNotifications == null) {
        break missingId;
      }

      id = R.id.txtActiveProgram;
      TextView txtActiveProgram = ViewBindings.findChildViewById(rootView, id);
      if (txtActiveProgram == null) {
        break missingId;
      }

      id = R.id.txtActiveProgramUntil;
      TextView txtActiveProgramUntil = ViewBindings.findChildViewById(rootView, id);
      if (txtActiveProgramUntil == null) {
        break missingId;
      }

      id = R.id.txtErrorDescription;
      TextView txtErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescription == null) {
        break missingId;
      }

      id = R.id.txtErrorText;
      TextView txtErrorText = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorText == null) {
        break missingId;
      }

      id = R.id.txtHolidayUntil;
      TextView txtHolidayUntil = ViewBindings.findChildViewById(rootView, id);
      if (txtHolidayUntil == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root is cast to FrameLayout a
      // second time for the rootView field.
      return new BsbHomeZoneFragmentNotificationsBinding((FrameLayout) rootView, btnActivateProgram,
          btnDeleteHoliday, btnEditProgram, btnErrorDetails, lytChangeHoliday, lytError,
          lytErrorNotifications, lytHolidayNotifications, lytNotificationsConteiner,
          lytProgramNotifications, lytTurnOnProgramNotifications, txtActiveProgram,
          txtActiveProgramUntil, txtErrorDescription, txtErrorText, txtHolidayUntil);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view. For example, the name ends in id/btnEditProgram when that lookup is the first to
    // fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
