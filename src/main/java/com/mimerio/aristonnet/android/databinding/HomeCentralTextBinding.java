/*
 * Holds typed references to the views of the home_central_text layout, found by id under a
 * FrameLayout root, with no data binding or other state. inflate builds the view tree and passes
 * its root to bind. bind looks up each required child in a fixed order and returns a binding only
 * when all of them are found, otherwise it throws with the missing id's name. Most views come as a
 * regular and a Small variant, each with its own id. Fields are final and set once in the private
 * constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class HomeCentralTextBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot(), as the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each image and text field has a Small twin with its own id; bind requires both, so a layout
   * missing either variant fails to bind.
   */
  @NonNull
  public final ImageView centralImage;

  @NonNull
  public final ImageView centralImageSmall;

  /**
   * Same object as rootView: bind stores the root itself here instead of a looked-up child.
   */
  @NonNull
  public final FrameLayout homeCentralTextContainer;

  @NonNull
  public final ImageView imageFlameFan;

  @NonNull
  public final ImageView imageFlameFanSmall;

  @NonNull
  public final LinearLayout lytDemandResponseKnob;

  @NonNull
  public final LinearLayout lytHomeKnobCenterTextMedium;

  @NonNull
  public final LinearLayout lytHomeKnobCenterTextMediumText;

  @NonNull
  public final LinearLayout lytHomeKnobCenterTextSmall;

  @NonNull
  public final LinearLayout lytPeakManagementKnob;

  @NonNull
  public final LinearLayout lytSelfConsumptionKnob;

  @NonNull
  public final LinearLayout lytToUKnob;

  @NonNull
  public final TextView txtCooling;

  @NonNull
  public final TextView txtCoolingSmall;

  @NonNull
  public final TextView txtFractionalPart;

  @NonNull
  public final TextView txtFractionalPartSmall;

  @NonNull
  public final TextView txtGradSymbol;

  @NonNull
  public final TextView txtGradSymbolSmall;

  @NonNull
  public final TextView txtHeating;

  @NonNull
  public final TextView txtHeatingSmall;

  @NonNull
  public final TextView txtIntegerPart;

  @NonNull
  public final TextView txtIntegerPartSmall;

  @NonNull
  public final TextView txtNow;

  @NonNull
  public final TextView txtNowSmall;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View viewImageFlameFan;

  @NonNull
  public final View viewImageFlameFanSmall;

  /**
   * Private so every instance comes from bind, which has already checked that each looked-up
   * argument is non-null.
   */
  private HomeCentralTextBinding(@NonNull FrameLayout rootView, @NonNull ImageView centralImage,
      @NonNull ImageView centralImageSmall, @NonNull FrameLayout homeCentralTextContainer,
      @NonNull ImageView imageFlameFan, @NonNull ImageView imageFlameFanSmall,
      @NonNull LinearLayout lytDemandResponseKnob,
      @NonNull LinearLayout lytHomeKnobCenterTextMedium,
      @NonNull LinearLayout lytHomeKnobCenterTextMediumText,
      @NonNull LinearLayout lytHomeKnobCenterTextSmall,
      @NonNull LinearLayout lytPeakManagementKnob,
      @NonNull LinearLayout lytSelfConsumptionKnob, @NonNull LinearLayout lytToUKnob,
      @NonNull TextView txtCooling, @NonNull TextView txtCoolingSmall,
      @NonNull TextView txtFractionalPart, @NonNull TextView txtFractionalPartSmall,
      @NonNull TextView txtGradSymbol, @NonNull TextView txtGradSymbolSmall,
      @NonNull TextView txtHeating, @NonNull TextView txtHeatingSmall,
      @NonNull TextView txtIntegerPart, @NonNull TextView txtIntegerPartSmall,
      @NonNull TextView txtNow, @NonNull TextView txtNowSmall, @NonNull View viewImageFlameFan,
      @NonNull View viewImageFlameFanSmall) {
    this.rootView = rootView;
    this.centralImage = centralImage;
    this.centralImageSmall = centralImageSmall;
    this.homeCentralTextContainer = homeCentralTextContainer;
    this.imageFlameFan = imageFlameFan;
    this.imageFlameFanSmall = imageFlameFanSmall;
    this.lytDemandResponseKnob = lytDemandResponseKnob;
    this.lytHomeKnobCenterTextMedium = lytHomeKnobCenterTextMedium;
    this.lytHomeKnobCenterTextMediumText = lytHomeKnobCenterTextMediumText;
    this.lytHomeKnobCenterTextSmall = lytHomeKnobCenterTextSmall;
    this.lytPeakManagementKnob = lytPeakManagementKnob;
    this.lytSelfConsumptionKnob = lytSelfConsumptionKnob;
    this.lytToUKnob = lytToUKnob;
    this.txtCooling = txtCooling;
    this.txtCoolingSmall = txtCoolingSmall;
    this.txtFractionalPart = txtFractionalPart;
    this.txtFractionalPartSmall = txtFractionalPartSmall;
    this.txtGradSymbol = txtGradSymbol;
    this.txtGradSymbolSmall = txtGradSymbolSmall;
    this.txtHeating = txtHeating;
    this.txtHeatingSmall = txtHeatingSmall;
    this.txtIntegerPart = txtIntegerPart;
    this.txtIntegerPartSmall = txtIntegerPartSmall;
    this.txtNow = txtNow;
    this.txtNowSmall = txtNowSmall;
    this.viewImageFlameFan = viewImageFlameFan;
    this.viewImageFlameFanSmall = viewImageFlameFanSmall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to bind, the same object as homeCentralTextContainer.
    return rootView;
  }

  @NonNull
  public static HomeCentralTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCentralTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout's own root rather than parent,
    // which bind needs as a FrameLayout; passing parent still lets the inflater build fitting
    // layout params.
    View root = inflater.inflate(R.layout.home_central_text, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, whichever way attachToParent was set.
    return bind(root);
  }

  @NonNull
  public static HomeCentralTextBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Labeled block: a failed lookup breaks out to the error path after the block instead of
    // returning.
    missingId: {
      id = R.id.centralImage;
      // findChildViewById searches below rootView for the id and gives null when nothing matches,
      // which triggers the break.
      ImageView centralImage = ViewBindings.findChildViewById(rootView, id);
      if (centralImage == null) {
        break missingId;
      }

      // Every block follows the same pattern of set id, look up, break on null; a new required
      // view needs all three steps, or a miss would report the previous id.
      id = R.id.centralImageSmall;
      ImageView centralImageSmall = ViewBindings.findChildViewById(rootView, id);
      if (centralImageSmall == null) {
        break missingId;
      }

      // No lookup for the container: rootView itself is cast, so a root that is not a FrameLayout
      // throws ClassCastException here, before the remaining ids are checked.
      FrameLayout homeCentralTextContainer = (FrameLayout) rootView;

      id = R.id.imageFlameFan;
      ImageView imageFlameFan = ViewBindings.findChildViewById(rootView, id);
      if (imageFlameFan == null) {
        break missingId;
      }

      id = R.id.imageFlameFanSmall;
      ImageView imageFlameFanSmall = ViewBindings.findChildViewById(rootView, id);
      if (imageFlameFanSmall == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several views are absent: the
      // first missing one in this sequence is named.
      id = R.id.lytDemandResponseKnob;
      LinearLayout lytDemandResponseKnob = ViewBindings.findChildViewById(rootView, id);
      if (lytDemandResponseKnob == null) {
        break missingId;
      }

      id = R.id.lytHomeKnobCenterTextMedium;
      LinearLayout lytHomeKnobCenterTextMedium = ViewBindings.findChildViewById(rootView, id);
      if (lytHomeKnobCenterTextMedium == null) {
        break missingId;
      }

      id = R.id.lytHomeKnobCenterTextMediumText;
      LinearLayout lytHomeKnobCenterTextMediumText = ViewBindings.findChildViewById(rootView, id);
      if (lytHomeKnobCenterTextMediumText == null) {
        break missingId;
      }

      id = R.id.lytHomeKnobCenterTextSmall;
      LinearLayout lytHomeKnobCenterTextSmall = ViewBindings.findChildViewById(rootView, id);
      if (lytHomeKnobCenterTextSmall == null) {
        break missingId;
      }

      id = R.id.lytPeakManagementKnob;
      LinearLayout lytPeakManagementKnob = ViewBindings.findChildViewById(rootView, id);
      if (lytPeakManagementKnob == null) {
        break missingId;
      }

      id = R.id.lytSelfConsumptionKnob;
      LinearLayout lytSelfConsumptionKnob = ViewBindings.findChildViewById(rootView, id);
      if (lytSelfConsumptionKnob == null) {
        break missingId;
      }

      id = R.id.lytToUKnob;
      LinearLayout lytToUKnob = ViewBindings.findChildViewById(rootView, id);
      if (lytToUKnob == null) {
        break missingId;
      }

      id = R.id.txtCooling;
      TextView txtCooling = ViewBindings.findChildViewById(rootView, id);
      if (txtCooling == null) {
        break missingId;
      }

      id = R.id.txtCoolingSmall;
      TextView txtCoolingSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtCoolingSmall == null) {
        break missingId;
      }

      id = R.id.txtFractionalPart;
      TextView txtFractionalPart = ViewBindings.findChildViewById(rootView, id);
      if (txtFractionalPart == null) {
        break missingId;
      }

      id = R.id.txtFractionalPartSmall;
      TextView txtFractionalPartSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtFractionalPartSmall == null) {
        break missingId;
      }

      id = R.id.txtGradSymbol;
      TextView txtGradSymbol = ViewBindings.findChildViewById(rootView, id);
      if (txtGradSymbol == null) {
        break missingId;
      }

      id = R.id.txtGradSymbolSmall;
      TextView txtGradSymbolSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtGradSymbolSmall == null) {
        break missingId;
      }

      id = R.id.txtHeating;
      TextView txtHeating = ViewBindings.findChildViewById(rootView, id);
      if (txtHeating == null) {
        break missingId;
      }

      id = R.id.txtHeatingSmall;
      TextView txtHeatingSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtHeatingSmall == null) {
        break missingId;
      }

      id = R.id.txtIntegerPart;
      TextView txtIntegerPart = ViewBindings.findChildViewById(rootView, id);
      if (txtIntegerPart == null) {
        break missingId;
      }

      id = R.id.txtIntegerPartSmall;
      TextView txtIntegerPartSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtIntegerPartSmall == null) {
        break missingId;
      }

      id = R.id.txtNow;
      TextView txtNow = ViewBindings.findChildViewById(rootView, id);
      if (txtNow == null) {
        break missingId;
      }

      id = R.id.txtNowSmall;
      TextView txtNowSmall = ViewBindings.findChildViewById(rootView, id);
      if (txtNowSmall == null) {
        break missingId;
      }

      id = R.id.viewImageFlameFan;
      View viewImageFlameFan = ViewBindings.findChildViewById(rootView, id);
      if (viewImageFlameFan == null) {
        break missingId;
      }

      id = R.id.viewImageFlameFanSmall;
      View viewImageFlameFanSmall = ViewBindings.findChildViewById(rootView, id);
      if (viewImageFlameFanSmall == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed; rootView is passed both as the private root and
      // as homeCentralTextContainer.
      return new HomeCentralTextBinding((FrameLayout) rootView, centralImage, centralImageSmall,
          homeCentralTextContainer, imageFlameFan, imageFlameFanSmall, lytDemandResponseKnob,
          lytHomeKnobCenterTextMedium, lytHomeKnobCenterTextMediumText, lytHomeKnobCenterTextSmall,
          lytPeakManagementKnob, lytSelfConsumptionKnob, lytToUKnob, txtCooling, txtCoolingSmall,
          txtFractionalPart, txtFractionalPartSmall, txtGradSymbol, txtGradSymbolSmall, txtHeating,
          txtHeatingSmall, txtIntegerPart, txtIntegerPartSmall, txtNow, txtNowSmall,
          viewImageFlameFan, viewImageFlameFanSmall);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing txtNow is
    // reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No fallback path: a binding is never returned with a null field, so callers can use each
    // public view without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
