/*
 * Gives typed access to the views of the zone turn-on dialog layout: one title plus four option
 * groups named auto, back, comfort and reduced, each with a layout, an image, a title and a
 * subtitle view. inflate produces the view tree and delegates to bind, which finds all seventeen
 * children by id and only then builds the holder. The fields are final and set once, so a binding
 * stays tied to the views it was built from. Binding another view tree needs a new call to bind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class BsbHomeZoneTurnOnDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other fields it is not searched for; it is the view given to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAuto;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgComfort;

  @NonNull
  public final ImageView imgReduced;

  @NonNull
  public final RelativeLayout lytAuto;

  @NonNull
  public final RelativeLayout lytBack;

  @NonNull
  public final RelativeLayout lytComfort;

  @NonNull
  public final RelativeLayout lytReduced;

  @NonNull
  public final TextView txtSubtitleAuto;

  @NonNull
  public final TextView txtSubtitleBack;

  @NonNull
  public final TextView txtSubtitleComfort;

  @NonNull
  public final TextView txtSubtitleReduced;

  /**
   * The dialog-wide title, separate from the four per-option title views below.
   */
  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleAuto;

  @NonNull
  public final TextView txtTitleBack;

  @NonNull
  public final TextView txtTitleComfort;

  @NonNull
  public final TextView txtTitleReduced;

  /**
   * Only bind calls this constructor, after checking each view for null.
   */
  private BsbHomeZoneTurnOnDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAuto,
      @NonNull ImageView imgBack, @NonNull ImageView imgComfort, @NonNull ImageView imgReduced,
      @NonNull RelativeLayout lytAuto, @NonNull RelativeLayout lytBack,
      @NonNull RelativeLayout lytComfort, @NonNull RelativeLayout lytReduced,
      @NonNull TextView txtSubtitleAuto, @NonNull TextView txtSubtitleBack,
      @NonNull TextView txtSubtitleComfort, @NonNull TextView txtSubtitleReduced,
      @NonNull TextView txtTitle, @NonNull TextView txtTitleAuto, @NonNull TextView txtTitleBack,
      @NonNull TextView txtTitleComfort, @NonNull TextView txtTitleReduced) {
    this.rootView = rootView;
    this.imgAuto = imgAuto;
    this.imgBack = imgBack;
    this.imgComfort = imgComfort;
    this.imgReduced = imgReduced;
    this.lytAuto = lytAuto;
    this.lytBack = lytBack;
    this.lytComfort = lytComfort;
    this.lytReduced = lytReduced;
    this.txtSubtitleAuto = txtSubtitleAuto;
    this.txtSubtitleBack = txtSubtitleBack;
    this.txtSubtitleComfort = txtSubtitleComfort;
    this.txtSubtitleReduced = txtSubtitleReduced;
    this.txtTitle = txtTitle;
    this.txtTitleAuto = txtTitleAuto;
    this.txtTitleBack = txtTitleBack;
    this.txtTitleComfort = txtTitleComfort;
    this.txtTitleReduced = txtTitleReduced;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsbHomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsbHomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps root equal to the layout's
    // own top view. If the inflater attached it directly, inflate would return the parent instead,
    // and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.bsb_home_zone_turn_on_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsbHomeZoneTurnOnDialogBinding bind(@NonNull View rootView) {
    // Holds the id being searched for, so after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. With both imgAuto and txtTitle
      // missing, only imgAuto is reported.
      id = R.id.imgAuto;
      ImageView imgAuto = ViewBindings.findChildViewById(rootView, id);
      if (imgAuto == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgComfort;
      ImageView imgComfort = ViewBindings.findChildViewById(rootView, id);
      if (imgComfort == null) {
        break missingId;
      }

      id = R.id.imgReduced;
      ImageView imgReduced = ViewBindings.findChildViewById(rootView, id);
      if (imgReduced == null) {
        break missingId;
      }

      id = R.id.lytAuto;
      RelativeLayout lytAuto = ViewBindings.findChildViewById(rootView, id);
      if (lytAuto == null) {
        break missingId;
      }

      id = R.id.lytBack;
      RelativeLayout lytBack = ViewBindings.findChildViewById(rootView, id);
      if (lytBack == null) {
        break missingId;
      }

      id = R.id.lytComfort;
      RelativeLayout lytComfort = ViewBindings.findChildViewById(rootView, id);
      if (lytComfort == null) {
        break missingId;
      }

      id = R.id.lytReduced;
      RelativeLayout lytReduced = ViewBindings.findChildViewById(rootView, id);
      if (lytReduced == null) {
        break missingId;
      }

      id = R.id.txtSubtitleAuto;
      TextView txtSubtitleAuto = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitleAuto == null) {
        break missingId;
      }

      id = R.id.txtSubtitleBack;
      TextView txtSubtitleBack = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitleBack == null) {
        break missingId;
      }

      id = R.id.txtSubtitleComfort;
      TextView txtSubtitleComfort = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitleComfort == null) {
        break missingId;
      }

      id = R.id.txtSubtitleReduced;
      TextView txtSubtitleReduced = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitleReduced == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleAuto;
      TextView txtTitleAuto = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleAuto == null) {
        break missingId;
      }

      id = R.id.txtTitleBack;
      TextView txtTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleBack == null) {
        break missingId;
      }

      id = R.id.txtTitleComfort;
      TextView txtTitleComfort = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleComfort == null) {
        break missingId;
      }

      id = R.id.txtTitleReduced;
      TextView txtTitleReduced = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleReduced == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast to LinearLayout throws
      // ClassCastException if the layout root is another view type.
      return new BsbHomeZoneTurnOnDialogBinding((LinearLayout) rootView, imgAuto, imgBack,
          imgComfort, imgReduced, lytAuto, lytBack, lytComfort, lytReduced, txtSubtitleAuto,
          txtSubtitleBack, txtSubtitleComfort, txtSubtitleReduced, txtTitle, txtTitleAuto,
          txtTitleBack, txtTitleComfort, txtTitleReduced);
    }
    // Converts the failing id to its full resource name for the exception message. For example,
    // the name ends in id/txtTitleReduced when that last lookup is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
