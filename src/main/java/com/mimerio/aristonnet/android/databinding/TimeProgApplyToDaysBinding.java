/*
 * Wraps the time_prog_apply_to_days layout, a LinearLayout holding seven checkboxes, save and
 * cancel buttons, a title text and a body text. inflate builds the tree and passes it to bind.
 * bind checks the eleven required children in a fixed order and builds the binding only when all
 * of them are present. Callers read the checkbox states and attach listeners to the buttons
 * through the public fields. The binding itself holds no state beyond these final references.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgApplyToDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox chkDay1;

  @NonNull
  public final CheckBox chkDay2;

  @NonNull
  public final CheckBox chkDay3;

  @NonNull
  public final CheckBox chkDay4;

  @NonNull
  public final CheckBox chkDay5;

  @NonNull
  public final CheckBox chkDay6;

  @NonNull
  public final CheckBox chkDay7;

  @NonNull
  public final TextView popupBodyText;

  @NonNull
  public final TextView popupTitleTxt;

  /**
   * Private; bind calls it only after all eleven lookups succeed, so every field is non-null.
   */
  private TimeProgApplyToDaysBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull CheckBox chkDay1, @NonNull CheckBox chkDay2,
      @NonNull CheckBox chkDay3, @NonNull CheckBox chkDay4, @NonNull CheckBox chkDay5,
      @NonNull CheckBox chkDay6, @NonNull CheckBox chkDay7, @NonNull TextView popupBodyText,
      @NonNull TextView popupTitleTxt) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.chkDay1 = chkDay1;
    this.chkDay2 = chkDay2;
    this.chkDay3 = chkDay3;
    this.chkDay4 = chkDay4;
    this.chkDay5 = chkDay5;
    this.chkDay6 = chkDay6;
    this.chkDay7 = chkDay7;
    this.popupBodyText = popupBodyText;
    this.popupTitleTxt = popupTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgApplyToDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgApplyToDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand only when attachToParent is true, which
    // keeps the returned view the LinearLayout itself.
    View root = inflater.inflate(R.layout.time_prog_apply_to_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgApplyToDaysBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A lookup that returns null breaks out with id still naming that view. For example, if
    // chkDay4 is missing, both buttons and chkDay1 through chkDay3 are found first, and the error
    // names chkDay4.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The seven checkboxes are checked one after another, from chkDay1 to chkDay7. A gap
      // anywhere in that sequence stops the lookups at the first missing one.
      id = R.id.chkDay1;
      CheckBox chkDay1 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay1 == null) {
        break missingId;
      }

      id = R.id.chkDay2;
      CheckBox chkDay2 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay2 == null) {
        break missingId;
      }

      id = R.id.chkDay3;
      CheckBox chkDay3 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay3 == null) {
        break missingId;
      }

      id = R.id.chkDay4;
      CheckBox chkDay4 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay4 == null) {
        break missingId;
      }

      id = R.id.chkDay5;
      CheckBox chkDay5 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay5 == null) {
        break missingId;
      }

      id = R.id.chkDay6;
      CheckBox chkDay6 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay6 == null) {
        break missingId;
      }

      id = R.id.chkDay7;
      CheckBox chkDay7 = ViewBindings.findChildViewById(rootView, id);
      if (chkDay7 == null) {
        break missingId;
      }

      // The two text views are checked last, so a missing checkbox or button is reported before a
      // missing text view.
      id = R.id.popupBodyText;
      TextView popupBodyText = ViewBindings.findChildViewById(rootView, id);
      if (popupBodyText == null) {
        break missingId;
      }

      id = R.id.popupTitleTxt;
      TextView popupTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (popupTitleTxt == null) {
        break missingId;
      }

      // Reached only with all eleven views present. The cast requires the layout root to be a
      // LinearLayout.
      return new TimeProgApplyToDaysBinding((LinearLayout) rootView, btnCancel, btnSave, chkDay1,
          chkDay2, chkDay3, chkDay4, chkDay5, chkDay6, chkDay7, popupBodyText, popupTitleTxt);
    }
    // getResourceName turns the failing ID into its resource name for the message. Every failed
    // lookup ends in this NullPointerException, and no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
