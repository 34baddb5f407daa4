/*
 * Holds typed, final references to the views of the time_prog_item_row layout, whose root is a
 * FrameLayout. The inflate overloads build that view tree and pass its root to bind. bind looks up
 * each required child by id, one after another, and builds the binding only when all fourteen are
 * found; otherwise it throws, naming the first id it could not find. The constructor is private,
 * so bind is the only way an instance is made and no field is null.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgItemRowBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind fills it by casting the view it was given, so a
   * root that is not a FrameLayout throws ClassCastException, but only after every child lookup
   * has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAddTimeSlot;

  @NonNull
  public final AppCompatButton btnApplyToOtherDay;

  @NonNull
  public final ConstraintLayout containerTimeProgItemRow;

  @NonNull
  public final ConstraintLayout containerTimeProgSubItemRow;

  @NonNull
  public final AppCompatImageView imgOpenClose;

  @NonNull
  public final LinearLayout lytTimeProgBar;

  @NonNull
  public final LinearLayout lytTimeSlots;

  @NonNull
  public final RecyclerView recyclerShower;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final AppCompatTextView txt00;

  @NonNull
  public final AppCompatTextView txt06;

  @NonNull
  public final AppCompatTextView txt12;

  @NonNull
  public final AppCompatTextView txt18;

  @NonNull
  public final AppCompatTextView txt24;

  /**
   * Private, so only bind can create an instance, and only after every lookup has returned a
   * non-null view; it just stores the arguments.
   */
  private TimeProgItemRowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAddTimeSlot, @NonNull AppCompatButton btnApplyToOtherDay,
      @NonNull ConstraintLayout containerTimeProgItemRow,
      @NonNull ConstraintLayout containerTimeProgSubItemRow,
      @NonNull AppCompatImageView imgOpenClose, @NonNull LinearLayout lytTimeProgBar,
      @NonNull LinearLayout lytTimeSlots, @NonNull RecyclerView recyclerShower,
      @NonNull TextView tvDay, @NonNull AppCompatTextView txt00, @NonNull AppCompatTextView txt06,
      @NonNull AppCompatTextView txt12, @NonNull AppCompatTextView txt18,
      @NonNull AppCompatTextView txt24) {
    this.rootView = rootView;
    this.btnAddTimeSlot = btnAddTimeSlot;
    this.btnApplyToOtherDay = btnApplyToOtherDay;
    this.containerTimeProgItemRow = containerTimeProgItemRow;
    this.containerTimeProgSubItemRow = containerTimeProgSubItemRow;
    this.imgOpenClose = imgOpenClose;
    this.lytTimeProgBar = lytTimeProgBar;
    this.lytTimeSlots = lytTimeSlots;
    this.recyclerShower = recyclerShower;
    this.tvDay = tvDay;
    this.txt00 = txt00;
    this.txt06 = txt06;
    this.txt12 = txt12;
    this.txt18 = txt18;
    this.txt24 = txt24;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes get no parent to build LayoutParams from,
   * and the caller must attach the view itself.
   */
  @NonNull
  public static TimeProgItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below. The returned view
    // is therefore the layout root, not the parent, and bind needs the root as its starting point.
    // The parent is still passed so that LayoutParams are built for the root.
    View root = inflater.inflate(R.layout.time_prog_item_row, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgItemRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that was not found, and
    // the message below reports it.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the throw. Lookups run in field order, so if both tvDay and txt06 are missing,
    // the message names tvDay.
    missingId: {
      id = R.id.btnAddTimeSlot;
      // findChildViewById searches the descendants of rootView. If a view with this id exists but
      // is not the declared type, the assignment throws ClassCastException instead of taking the
      // missing-id path.
      AppCompatButton btnAddTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTimeSlot == null) {
        break missingId;
      }

      id = R.id.btnApplyToOtherDay;
      AppCompatButton btnApplyToOtherDay = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyToOtherDay == null) {
        break missingId;
      }

      id = R.id.containerTimeProgItemRow;
      ConstraintLayout containerTimeProgItemRow = ViewBindings.findChildViewById(rootView, id);
      if (containerTimeProgItemRow == null) {
        break missingId;
      }

      id = R.id.containerTimeProgSubItemRow;
      ConstraintLayout containerTimeProgSubItemRow = ViewBindings.findChildViewById(rootView, id);
      if (containerTimeProgSubItemRow == null) {
        break missingId;
      }

      id = R.id.imgOpenClose;
      AppCompatImageView imgOpenClose = ViewBindings.findChildViewById(rootView, id);
      if (imgOpenClose == null) {
        break missingId;
      }

      id = R.id.lytTimeProgBar;
      LinearLayout lytTimeProgBar = ViewBindings.findChildViewById(rootView, id);
      if (lytTimeProgBar == null) {
        break missingId;
      }

      id = R.id.lytTimeSlots;
      LinearLayout lytTimeSlots = ViewBindings.findChildViewById(rootView, id);
      if (lytTimeSlots == null) {
        break missingId;
      }

      id = R.id.recyclerShower;
      RecyclerView recyclerShower = ViewBindings.findChildViewById(rootView, id);
      if (recyclerShower == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.txt00;
      AppCompatTextView txt00 = ViewBindings.findChildViewById(rootView, id);
      if (txt00 == null) {
        break missingId;
      }

      id = R.id.txt06;
      AppCompatTextView txt06 = ViewBindings.findChildViewById(rootView, id);
      if (txt06 == null) {
        break missingId;
      }

      id = R.id.txt12;
      AppCompatTextView txt12 = ViewBindings.findChildViewById(rootView, id);
      if (txt12 == null) {
        break missingId;
      }

      id = R.id.txt18;
      AppCompatTextView txt18 = ViewBindings.findChildViewById(rootView, id);
      if (txt18 == null) {
        break missingId;
      }

      id = R.id.txt24;
      AppCompatTextView txt24 = ViewBindings.findChildViewById(rootView, id);
      if (txt24 == null) {
        break missingId;
      }

      return new TimeProgItemRowBinding((FrameLayout) rootView, btnAddTimeSlot, btnApplyToOtherDay,
          containerTimeProgItemRow, containerTimeProgSubItemRow, imgOpenClose, lytTimeProgBar,
          lytTimeSlots, recyclerShower, tvDay, txt00, txt06, txt12, txt18, txt24);
    }
    // getResourceName returns the full name in the form package:id/entry, so a missing txt24
    // produces the prefix, then the package name, then ":id/txt24".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
