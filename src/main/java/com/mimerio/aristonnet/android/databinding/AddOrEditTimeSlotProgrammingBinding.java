/*
 * Gives typed access to the views of the add-or-edit time slot layout: two action buttons, the
 * from-hour, temperature and to-hour cards, three down icons, header, placeholder and value texts
 * for each card, a main container and a nested toolbar binding. inflate builds the view tree from
 * the layout resource, attaches it to the parent when asked, and hands the root to bind. bind
 * looks up each child by ID, wraps the toolbar view in its own ToolbarEmptyBinding, and calls the
 * private constructor only when every lookup has succeeded, so a returned binding never holds a
 * null field.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and every field is
 * final, which ties a binding to the one view tree it was built from.
 */
public final class AddOrEditTimeSlotProgrammingBinding implements ViewBinding {
  /**
   * Top view of the layout and the value of getRoot; bind gets it by casting the view it was
   * given, so a root that is not a LinearLayout fails with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddOrUpdateTimeSlot;

  @NonNull
  public final AppCompatButton btnDeleteTimeSlot;

  @NonNull
  public final CardView cardFromHour;

  @NonNull
  public final CardView cardTemp;

  @NonNull
  public final CardView cardToHour;

  @NonNull
  public final AppCompatImageView ivDownIcon;

  @NonNull
  public final AppCompatImageView ivDownIcon2;

  @NonNull
  public final AppCompatImageView ivDownIcon3;

  @NonNull
  public final ConstraintLayout mainScreen;

  /**
   * A nested binding rather than a view, built by ToolbarEmptyBinding.bind from the view found
   * under the toolbar ID; the toolbar's own children are reached through its fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvFromHourHeader;

  @NonNull
  public final AppCompatTextView tvFromHourPlaceholder;

  @NonNull
  public final AppCompatTextView tvFromHourTime;

  @NonNull
  public final AppCompatTextView tvTempHeader;

  @NonNull
  public final AppCompatTextView tvTempPlaceholder;

  @NonNull
  public final AppCompatTextView tvTempValue;

  @NonNull
  public final AppCompatTextView tvToHourHeader;

  @NonNull
  public final AppCompatTextView tvToHourPlaceholder;

  @NonNull
  public final AppCompatTextView tvToHourTime;

  private AddOrEditTimeSlotProgrammingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddOrUpdateTimeSlot, @NonNull AppCompatButton btnDeleteTimeSlot,
      @NonNull CardView cardFromHour, @NonNull CardView cardTemp, @NonNull CardView cardToHour,
      @NonNull AppCompatImageView ivDownIcon, @NonNull AppCompatImageView ivDownIcon2,
      @NonNull AppCompatImageView ivDownIcon3, @NonNull ConstraintLayout mainScreen,
      @NonNull ToolbarEmptyBinding toolbar, @NonNull AppCompatTextView tvFromHourHeader,
      @NonNull AppCompatTextView tvFromHourPlaceholder, @NonNull AppCompatTextView tvFromHourTime,
      @NonNull AppCompatTextView tvTempHeader, @NonNull AppCompatTextView tvTempPlaceholder,
      @NonNull AppCompatTextView tvTempValue, @NonNull AppCompatTextView tvToHourHeader,
      @NonNull AppCompatTextView tvToHourPlaceholder, @NonNull AppCompatTextView tvToHourTime) {
    this.rootView = rootView;
    this.btnAddOrUpdateTimeSlot = btnAddOrUpdateTimeSlot;
    this.btnDeleteTimeSlot = btnDeleteTimeSlot;
    this.cardFromHour = cardFromHour;
    this.cardTemp = cardTemp;
    this.cardToHour = cardToHour;
    this.ivDownIcon = ivDownIcon;
    this.ivDownIcon2 = ivDownIcon2;
    this.ivDownIcon3 = ivDownIcon3;
    this.mainScreen = mainScreen;
    this.toolbar = toolbar;
    this.tvFromHourHeader = tvFromHourHeader;
    this.tvFromHourPlaceholder = tvFromHourPlaceholder;
    this.tvFromHourTime = tvFromHourTime;
    this.tvTempHeader = tvTempHeader;
    this.tvTempPlaceholder = tvTempPlaceholder;
    this.tvTempValue = tvTempValue;
    this.tvToHourHeader = tvToHourHeader;
    this.tvToHourPlaceholder = tvToHourPlaceholder;
    this.tvToHourTime = tvToHourTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOrEditTimeSlotProgrammingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout attributes have no parent to be
    // resolved against and the returned tree is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddOrEditTimeSlotProgrammingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attachToRoot is false; the view is added
    // by hand below. Calling with attachToParent true and a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.add_or_edit_time_slot_programming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown with
    // the root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static AddOrEditTimeSlotProgrammingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the missing view.
    int id;
    // The block is left only by break on a missing view; the success path returns from inside it,
    // so the code after the block runs only on failure, with id holding the first view that was
    // not found.
    missingId: {
      id = R.id.btnAddOrUpdateTimeSlot;
      // findChildViewById searches the children of rootView; lookups run in field order, so if
      // both btnDeleteTimeSlot and tvTempValue are missing, the error names btnDeleteTimeSlot.
      AppCompatButton btnAddOrUpdateTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOrUpdateTimeSlot == null) {
        break missingId;
      }

      id = R.id.btnDeleteTimeSlot;
      AppCompatButton btnDeleteTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTimeSlot == null) {
        break missingId;
      }

      id = R.id.cardFromHour;
      CardView cardFromHour = ViewBindings.findChildViewById(rootView, id);
      if (cardFromHour == null) {
        break missingId;
      }

      id = R.id.cardTemp;
      CardView cardTemp = ViewBindings.findChildViewById(rootView, id);
      if (cardTemp == null) {
        break missingId;
      }

      id = R.id.cardToHour;
      CardView cardToHour = ViewBindings.findChildViewById(rootView, id);
      if (cardToHour == null) {
        break missingId;
      }

      id = R.id.ivDownIcon;
      AppCompatImageView ivDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownIcon == null) {
        break missingId;
      }

      id = R.id.ivDownIcon2;
      AppCompatImageView ivDownIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDownIcon2 == null) {
        break missingId;
      }

      id = R.id.ivDownIcon3;
      AppCompatImageView ivDownIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDownIcon3 == null) {
        break missingId;
      }

      id = R.id.mainScreen;
      ConstraintLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The wrapping happens here, before the remaining lookups, so the nested binding is built
      // even when a later view is missing and the whole bind fails.
      ToolbarEmptyBinding binding_toolbar = ToolbarEmptyBinding.bind(toolbar);

      id = R.id.tvFromHourHeader;
      AppCompatTextView tvFromHourHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFromHourHeader == null) {
        break missingId;
      }

      id = R.id.tvFromHourPlaceholder;
      AppCompatTextView tvFromHourPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvFromHourPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvFromHourTime;
      AppCompatTextView tvFromHourTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFromHourTime == null) {
        break missingId;
      }

      id = R.id.tvTempHeader;
      AppCompatTextView tvTempHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTempHeader == null) {
        break missingId;
      }

      id = R.id.tvTempPlaceholder;
      AppCompatTextView tvTempPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvTempPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvTempValue;
      AppCompatTextView tvTempValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTempValue == null) {
        break missingId;
      }

      id = R.id.tvToHourHeader;
      AppCompatTextView tvToHourHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvToHourHeader == null) {
        break missingId;
      }

      id = R.id.tvToHourPlaceholder;
      AppCompatTextView tvToHourPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvToHourPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvToHourTime;
      AppCompatTextView tvToHourTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToHourTime == null) {
        break missingId;
      }

      // All nineteen child lookups succeeded; the argument order must match the constructor's
      // parameters, since many neighbours share a type and a swap would still compile.
      return new AddOrEditTimeSlotProgrammingBinding((LinearLayout) rootView,
          btnAddOrUpdateTimeSlot, btnDeleteTimeSlot, cardFromHour, cardTemp, cardToHour, ivDownIcon,
          ivDownIcon2, ivDownIcon3, mainScreen, binding_toolbar, tvFromHourHeader,
          tvFromHourPlaceholder, tvFromHourTime, tvTempHeader, tvTempPlaceholder, tvTempValue,
          tvToHourHeader, tvToHourPlaceholder, tvToHourTime);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, so a
    // missing tvTempValue is reported with the entry id/tvTempValue rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
