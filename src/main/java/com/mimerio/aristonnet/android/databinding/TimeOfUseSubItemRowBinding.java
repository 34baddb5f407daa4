/*
 * Wraps the time_of_use_sub_item_row layout so callers reach its views through typed fields
 * instead of repeated lookups. Both inflate overloads build the view tree and pass it to bind,
 * which finds the seven required children and hands them to the private constructor. The result is
 * immutable: the fields are final and are set once, so a caller reads them right after inflate or
 * bind returns. The root must be a ConstraintLayout, because bind casts it to one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeOfUseSubItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final ConstraintLayout lytEditable;

  @NonNull
  public final ConstraintLayout lytNotEditable;

  @NonNull
  public final AppCompatTextView tvTariff;

  @NonNull
  public final AppCompatTextView tvTariffNe;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeNe;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view.
   */
  private TimeOfUseSubItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEdit, @NonNull ConstraintLayout lytEditable,
      @NonNull ConstraintLayout lytNotEditable, @NonNull AppCompatTextView tvTariff,
      @NonNull AppCompatTextView tvTariffNe, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTimeNe) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.lytEditable = lytEditable;
    this.lytNotEditable = lytNotEditable;
    this.tvTariff = tvTariff;
    this.tvTariffNe = tvTariffNe;
    this.tvTime = tvTime;
    this.tvTimeNe = tvTimeNe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeOfUseSubItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to derive layout params from, and the root stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeOfUseSubItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the row's own root rather than the
    // parent. When attachToParent is set, that root is then added by hand, and both paths bind the
    // same view.
    View root = inflater.inflate(R.layout.time_of_use_sub_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root alone, so inflate and a direct bind on an
    // existing view give identical results.
    return bind(root);
  }

  @NonNull
  public static TimeOfUseSubItemRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still holding the ID it was searching for. For
    // example, if tv_tariff is absent, the first three lookups succeed and id ends as
    // R.id.tv_tariff.
    missingId: {
      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.lytEditable;
      ConstraintLayout lytEditable = ViewBindings.findChildViewById(rootView, id);
      if (lytEditable == null) {
        break missingId;
      }

      id = R.id.lytNotEditable;
      ConstraintLayout lytNotEditable = ViewBindings.findChildViewById(rootView, id);
      if (lytNotEditable == null) {
        break missingId;
      }

      id = R.id.tv_tariff;
      AppCompatTextView tvTariff = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff == null) {
        break missingId;
      }

      id = R.id.tv_tariff_ne;
      AppCompatTextView tvTariffNe = ViewBindings.findChildViewById(rootView, id);
      if (tvTariffNe == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_ne;
      AppCompatTextView tvTimeNe = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeNe == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. A root that is not a ConstraintLayout fails
      // this cast.
      return new TimeOfUseSubItemRowBinding((ConstraintLayout) rootView, ivEdit, lytEditable,
          lytNotEditable, tvTariff, tvTariffNe, tvTime, tvTimeNe);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
