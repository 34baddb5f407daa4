/*
 * Gives typed access to the image buttons, labels and containers of the
 * bsb_home_zone_fragment_buttons layout. It can be created through inflate or bound to an existing
 * view, as BsbHomeZoneFragmentBinding.bind does with its included view. bind resolves every child
 * before calling the private constructor and throws with the first missing id, so a returned
 * binding has no null field.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class BsbHomeZoneFragmentButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imgAuto;

  @NonNull
  public final ImageButton imgMoon;

  @NonNull
  public final ImageButton imgOff;

  @NonNull
  public final ImageButton imgSun;

  @NonNull
  public final TextView lblAuto;

  @NonNull
  public final TextView lblComfort;

  @NonNull
  public final TextView lblOff;

  @NonNull
  public final TextView lblReduced;

  @NonNull
  public final LinearLayout lytAuto;

  @NonNull
  public final LinearLayout lytComfort;

  /**
   * Refers to the same FrameLayout object that getRoot returns, because bind assigns the root to
   * both.
   */
  @NonNull
  public final FrameLayout lytModeButtons;

  @NonNull
  public final LinearLayout lytOff;

  @NonNull
  public final LinearLayout lytReduced;

  @NonNull
  public final LinearLayout lytZoneIsOn;

  private BsbHomeZoneFragmentButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imgAuto, @NonNull ImageButton imgMoon, @NonNull ImageButton imgOff,
      @NonNull ImageButton imgSun, @NonNull TextView lblAuto, @NonNull TextView lblComfort,
      @NonNull TextView lblOff, @NonNull TextView lblReduced, @NonNull LinearLayout lytAuto,
      @NonNull LinearLayout lytComfort, @NonNull FrameLayout lytModeButtons,
      @NonNull LinearLayout lytOff, @NonNull LinearLayout lytReduced,
      @NonNull LinearLayout lytZoneIsOn) {
    this.rootView = rootView;
    this.imgAuto = imgAuto;
    this.imgMoon = imgMoon;
    this.imgOff = imgOff;
    this.imgSun = imgSun;
    this.lblAuto = lblAuto;
    this.lblComfort = lblComfort;
    this.lblOff = lblOff;
    this.lblReduced = lblReduced;
    this.lytAuto = lytAuto;
    this.lytComfort = lytComfort;
    this.lytModeButtons = lytModeButtons;
    this.lytOff = lytOff;
    this.lytReduced = lytReduced;
    this.lytZoneIsOn = lytZoneIsOn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsbHomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as in the larger binding: parent may be null only when attachToParent is false,
   * and the inflater is told not to attach so that it returns the layout root for bind rather than
   * the parent.
   */
  @NonNull
  public static BsbHomeZoneFragmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsb_home_zone_fragment_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up thirteen children in field order and updates id before each lookup, so a break
   * reports the first absent one; the root must be a FrameLayout, because it is cast to that type
   * both for lytModeButtons and for the constructor.
   */
  @NonNull
  public static BsbHomeZoneFragmentButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgAuto;
      ImageButton imgAuto = ViewBindings.findChildViewById(rootView, id);
      if (imgAuto == null) {
        break missingId;
      }

      id = R.id.imgMoon;
      ImageButton imgMoon = ViewBindings.findChildViewById(rootView, id);
      if (imgMoon == null) {
        break missingId;
      }

      id = R.id.imgOff;
      ImageButton imgOff = ViewBindings.findChildViewById(rootView, id);
      if (imgOff == null) {
        break missingId;
      }

      id = R.id.imgSun;
      ImageButton imgSun = ViewBindings.findChildViewById(rootView, id);
      if (imgSun == null) {
        break missingId;
      }

      id = R.id.lblAuto;
      TextView lblAuto = ViewBindings.findChildViewById(rootView, id);
      if (lblAuto == null) {
        break missingId;
      }

      id = R.id.lblComfort;
      TextView lblComfort = ViewBindings.findChildViewById(rootView, id);
      if (lblComfort == null) {
        break missingId;
      }

      id = R.id.lblOff;
      TextView lblOff = ViewBindings.findChildViewById(rootView, id);
      if (lblOff == null) {
        break missingId;
      }

      id = R.id.lblReduced;
      TextView lblReduced = ViewBindings.findChildViewById(rootView, id);
      if (lblReduced == null) {
        break missingId;
      }

      id = R.id.lytAuto;
      LinearLayout lytAuto = ViewBindings.findChildViewById(rootView, id);
      if (lytAuto == null) {
        break missingId;
      }

      id = R.id.lytComfort;
      LinearLayout lytComfort = ViewBindings.findChildViewById(rootView, id);
      if (lytComfort == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself, which this
      // field names, cannot be found that way and is taken by a cast instead; id is left unchanged
      // here, and a later break still reports the right child.
      FrameLayout lytModeButtons = (FrameLayout) rootView;

      id = R.id.lytOff;
      LinearLayout lytOff = ViewBindings.findChildViewById(rootView, id);
      if (lytOff == null) {
        break missingId;
      }

      id = R.id.lytReduced;
      LinearLayout lytReduced = ViewBindings.findChildViewById(rootView, id);
      if (lytReduced == null) {
        break missingId;
      }

      id = R.id.lytZoneIsOn;
      LinearLayout lytZoneIsOn = ViewBindings.findChildViewById(rootView, id);
      if (lytZoneIsOn == null) {
        break missingId;
      }

      return new BsbHomeZoneFragmentButtonsBinding((FrameLayout) rootView, imgAuto, imgMoon,
          imgOff, imgSun, lblAuto, lblComfort, lblOff, lblReduced, lytAuto, lytComfort,
          lytModeButtons, lytOff, lytReduced, lytZoneIsOn);
    }
    // If lytOff were the only missing view, id would still equal R.id.lytOff here, because the
    // root cast above does not touch id, and the message names that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
