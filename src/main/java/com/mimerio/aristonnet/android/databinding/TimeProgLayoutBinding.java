/*
 * Holds typed, final references to 28 views of the time_prog_layout layout, whose root is a
 * NestedScrollView. An inflate overload builds the tree and passes its root to bind. bind resolves
 * each child id in turn and either returns a fully populated binding or throws, naming the first
 * id it could not find. Fields are set once in the private constructor and are never reassigned,
 * so the binding holds no state beyond these view references.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgLayoutBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the given root to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnConfirmScheduling;

  /**
   * The only ImageButton in the binding; bind needs a view of that class or a subclass under
   * btn_hide_smart_scheduling_banner.
   */
  @NonNull
  public final ImageButton btnHideSmartSchedulingBanner;

  @NonNull
  public final AppCompatButton btnSaveSchedulingAsScenario;

  @NonNull
  public final CardView cardSmartSchedulingBanner;

  @NonNull
  public final ConstraintLayout containerSelectScenario;

  @NonNull
  public final ConstraintLayout containerSwitchProg;

  @NonNull
  public final ConstraintLayout containerWeeks;

  @NonNull
  public final CardView cvComfort;

  @NonNull
  public final CardView cvRidotta;

  @NonNull
  public final AppCompatImageView ivEditComfort;

  @NonNull
  public final AppCompatImageView ivEditReduced;

  @NonNull
  public final AppCompatImageView ivOpenDialog;

  @NonNull
  public final AppCompatImageView ivOpenDialog2;

  @NonNull
  public final LinearLayout layoutContainerCards;

  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final ConstraintLayout lytHeader;

  @NonNull
  public final LinearLayout lytZcwDescription;

  /**
   * Separate from rootView even though both are NestedScrollView. bind fills mainScroll from a
   * lookup among the root's descendants, while rootView is the view that bind was called on.
   */
  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final AppCompatTextView tvScenarioApplicativo;

  @NonNull
  public final AppCompatTextView tvScenarioApplicatoHeader;

  @NonNull
  public final AppCompatTextView tvSwitchProg;

  @NonNull
  public final AppCompatTextView tvSwitchProgHeader;

  @NonNull
  public final AppCompatTextView tvTemperaturaComfort;

  @NonNull
  public final AppCompatTextView tvTemperaturaComfort2;

  @NonNull
  public final AppCompatTextView tvTemperaturaComfortValue;

  @NonNull
  public final AppCompatTextView tvTemperaturaReducedValue;

  /**
   * Declared as plain View, so a view of any class carrying view_comfort satisfies the lookup, and
   * no type check can fail for it or for viewReduced.
   */
  @NonNull
  public final View viewComfort;

  @NonNull
  public final View viewReduced;

  /**
   * Private. bind is the only caller and passes each view only after its lookup returned non-null,
   * so the NonNull annotations on these parameters hold.
   */
  private TimeProgLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnConfirmScheduling,
      @NonNull ImageButton btnHideSmartSchedulingBanner,
      @NonNull AppCompatButton btnSaveSchedulingAsScenario,
      @NonNull CardView cardSmartSchedulingBanner,
      @NonNull ConstraintLayout containerSelectScenario,
      @NonNull ConstraintLayout containerSwitchProg, @NonNull ConstraintLayout containerWeeks,
      @NonNull CardView cvComfort, @NonNull CardView cvRidotta,
      @NonNull AppCompatImageView ivEditComfort, @NonNull AppCompatImageView ivEditReduced,
      @NonNull AppCompatImageView ivOpenDialog, @NonNull AppCompatImageView ivOpenDialog2,
      @NonNull LinearLayout layoutContainerCards, @NonNull LinearLayout linearList,
      @NonNull ConstraintLayout lytHeader, @NonNull LinearLayout lytZcwDescription,
      @NonNull NestedScrollView mainScroll, @NonNull AppCompatTextView tvScenarioApplicativo,
      @NonNull AppCompatTextView tvScenarioApplicatoHeader,
      @NonNull AppCompatTextView tvSwitchProg, @NonNull AppCompatTextView tvSwitchProgHeader,
      @NonNull AppCompatTextView tvTemperaturaComfort,
      @NonNull AppCompatTextView tvTemperaturaComfort2,
      @NonNull AppCompatTextView tvTemperaturaComfortValue,
      @NonNull AppCompatTextView tvTemperaturaReducedValue, @NonNull View viewComfort,
      @NonNull View viewReduced) {
    this.rootView = rootView;
    this.btnConfirmScheduling = btnConfirmScheduling;
    this.btnHideSmartSchedulingBanner = btnHideSmartSchedulingBanner;
    this.btnSaveSchedulingAsScenario = btnSaveSchedulingAsScenario;
    this.cardSmartSchedulingBanner = cardSmartSchedulingBanner;
    this.containerSelectScenario = containerSelectScenario;
    this.containerSwitchProg = containerSwitchProg;
    this.containerWeeks = containerWeeks;
    this.cvComfort = cvComfort;
    this.cvRidotta = cvRidotta;
    this.ivEditComfort = ivEditComfort;
    this.ivEditReduced = ivEditReduced;
    this.ivOpenDialog = ivOpenDialog;
    this.ivOpenDialog2 = ivOpenDialog2;
    this.layoutContainerCards = layoutContainerCards;
    this.linearList = linearList;
    this.lytHeader = lytHeader;
    this.lytZcwDescription = lytZcwDescription;
    this.mainScroll = mainScroll;
    this.tvScenarioApplicativo = tvScenarioApplicativo;
    this.tvScenarioApplicatoHeader = tvScenarioApplicatoHeader;
    this.tvSwitchProg = tvSwitchProg;
    this.tvSwitchProgHeader = tvSwitchProgHeader;
    this.tvTemperaturaComfort = tvTemperaturaComfort;
    this.tvTemperaturaComfort2 = tvTemperaturaComfort2;
    this.tvTemperaturaComfortValue = tvTemperaturaComfortValue;
    this.tvTemperaturaReducedValue = tvTemperaturaReducedValue;
    this.viewComfort = viewComfort;
    this.viewReduced = viewReduced;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment. The returned root is unattached, and its
   * layout_ attributes are not turned into LayoutParams until a caller adds it to a parent.
   */
  @NonNull
  public static TimeProgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for the root
    // while still returning the root itself. Attachment, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.time_prog_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; once a break fires, it is left pointing at the first view that
    // was not found.
    int id;
    // A break from any of the 28 checks jumps past the return to the throw below, so the return is
    // reached only when all lookups succeeded. The lookups are independent, so their order only
    // decides which id is reported when several are missing: with both cv_comfort and view_reduced
    // absent, cv_comfort is named.
    missingId: {
      // R.id names here mix snake_case with camelCase (cardSmartSchedulingBanner, linearList,
      // lytHeader, lytZcwDescription, mainScroll), while every field uses camelCase. Error
      // messages use the R.id form, so a missing cv_comfort is reported as cv_comfort, not
      // cvComfort.
      id = R.id.btn_confirm_scheduling;
      AppCompatButton btnConfirmScheduling = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmScheduling == null) {
        break missingId;
      }

      id = R.id.btn_hide_smart_scheduling_banner;
      // findChildViewById returns the found view as the declared type, so a view with this id that
      // is not an ImageButton throws ClassCastException here rather than reaching the missing-id
      // path.
      ImageButton btnHideSmartSchedulingBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnHideSmartSchedulingBanner == null) {
        break missingId;
      }

      id = R.id.btn_save_scheduling_as_scenario;
      AppCompatButton btnSaveSchedulingAsScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSchedulingAsScenario == null) {
        break missingId;
      }

      id = R.id.cardSmartSchedulingBanner;
      CardView cardSmartSchedulingBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardSmartSchedulingBanner == null) {
        break missingId;
      }

      id = R.id.container_select_scenario;
      ConstraintLayout containerSelectScenario = ViewBindings.findChildViewById(rootView, id);
      if (containerSelectScenario == null) {
        break missingId;
      }

      id = R.id.container_switch_prog;
      ConstraintLayout containerSwitchProg = ViewBindings.findChildViewById(rootView, id);
      if (containerSwitchProg == null) {
        break missingId;
      }

      id = R.id.container_weeks;
      ConstraintLayout containerWeeks = ViewBindings.findChildViewById(rootView, id);
      if (containerWeeks == null) {
        break missingId;
      }

      id = R.id.cv_comfort;
      CardView cvComfort = ViewBindings.findChildViewById(rootView, id);
      if (cvComfort == null) {
        break missingId;
      }

      id = R.id.cv_ridotta;
      CardView cvRidotta = ViewBindings.findChildViewById(rootView, id);
      if (cvRidotta == null) {
        break missingId;
      }

      id = R.id.iv_edit_comfort;
      AppCompatImageView ivEditComfort = ViewBindings.findChildViewById(rootView, id);
      if (ivEditComfort == null) {
        break missingId;
      }

      id = R.id.iv_edit_reduced;
      AppCompatImageView ivEditReduced = ViewBindings.findChildViewById(rootView, id);
      if (ivEditReduced == null) {
        break missingId;
      }

      id = R.id.iv_open_dialog;
      AppCompatImageView ivOpenDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDialog == null) {
        break missingId;
      }

      id = R.id.iv_open_dialog2;
      AppCompatImageView ivOpenDialog2 = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDialog2 == null) {
        break missingId;
      }

      id = R.id.layout_container_cards;
      LinearLayout layoutContainerCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerCards == null) {
        break missingId;
      }

      id = R.id.linearList;
      LinearLayout linearList = ViewBindings.findChildViewById(rootView, id);
      if (linearList == null) {
        break missingId;
      }

      id = R.id.lytHeader;
      ConstraintLayout lytHeader = ViewBindings.findChildViewById(rootView, id);
      if (lytHeader == null) {
        break missingId;
      }

      id = R.id.lytZcwDescription;
      LinearLayout lytZcwDescription = ViewBindings.findChildViewById(rootView, id);
      if (lytZcwDescription == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.tv_scenario_applicativo;
      AppCompatTextView tvScenarioApplicativo = ViewBindings.findChildViewById(rootView, id);
      if (tvScenarioApplicativo == null) {
        break missingId;
      }

      id = R.id.tv_scenario_applicato_header;
      AppCompatTextView tvScenarioApplicatoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvScenarioApplicatoHeader == null) {
        break missingId;
      }

      id = R.id.tv_switch_prog;
      AppCompatTextView tvSwitchProg = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchProg == null) {
        break missingId;
      }

      id = R.id.tv_switch_prog_header;
      AppCompatTextView tvSwitchProgHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchProgHeader == null) {
        break missingId;
      }

      id = R.id.tv_temperatura_comfort;
      AppCompatTextView tvTemperaturaComfort = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperaturaComfort == null) {
        break missingId;
      }

      id = R.id.tv_temperatura_comfort2;
      AppCompatTextView tvTemperaturaComfort2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperaturaComfort2 == null) {
        break missingId;
      }

      id = R.id.tv_temperatura_comfort_value;
      AppCompatTextView tvTemperaturaComfortValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperaturaComfortValue == null) {
        break missingId;
      }

      id = R.id.tv_temperatura_reduced_value;
      AppCompatTextView tvTemperaturaReducedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperaturaReducedValue == null) {
        break missingId;
      }

      id = R.id.view_comfort;
      View viewComfort = ViewBindings.findChildViewById(rootView, id);
      if (viewComfort == null) {
        break missingId;
      }

      id = R.id.view_reduced;
      View viewReduced = ViewBindings.findChildViewById(rootView, id);
      if (viewReduced == null) {
        break missingId;
      }

      // The cast runs only after all lookups, so a root of any other class passes every check and
      // then fails with ClassCastException.
      return new TimeProgLayoutBinding((NestedScrollView) rootView, btnConfirmScheduling,
          btnHideSmartSchedulingBanner, btnSaveSchedulingAsScenario, cardSmartSchedulingBanner,
          containerSelectScenario, containerSwitchProg, containerWeeks, cvComfort, cvRidotta,
          ivEditComfort, ivEditReduced, ivOpenDialog, ivOpenDialog2, layoutContainerCards,
          linearList, lytHeader, lytZcwDescription, mainScroll, tvScenarioApplicativo,
          tvScenarioApplicatoHeader, tvSwitchProg, tvSwitchProgHeader, tvTemperaturaComfort,
          tvTemperaturaComfort2, tvTemperaturaComfortValue, tvTemperaturaReducedValue, viewComfort,
          viewReduced);
    }
    // getResourceName gives package:id/entry, so for a missing tv_switch_prog the message ends
    // with the package name followed by ":id/tv_switch_prog".
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled with NullPointerException, an unchecked exception, so callers of bind
    // and inflate need no throws clause and must catch it explicitly to recover.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
