/*
 * Holds direct references to the root LinearLayout of the consumption donut layout and to every
 * named view inside it. These include a DonutChart and the label, unit and value text views with
 * their icons and containers for the top, bottom, footer and center areas. The inflate overloads
 * inflate the layout and hand the root to bind. bind looks up each view by id in a fixed order and
 * builds the instance only when all are present; otherwise it throws, naming the first missing id.
 * Nothing is looked up again after construction, so callers read the public fields directly.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.ui.activities.reports.DonutChart;

public final class ConsumptionDonutFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Custom chart view from the reports package; bind finds it by R.id.donutChart like any other
   * child.
   */
  @NonNull
  public final DonutChart donutChart;

  /**
   * Icons for the bottom, footer and top areas; each pairs with the LinearLayout of the same
   * position below.
   */
  @NonNull
  public final ImageView imgBottomLeft;

  @NonNull
  public final ImageView imgBottomRight;

  @NonNull
  public final ImageView imgFooterLeft;

  @NonNull
  public final ImageView imgFooterRight;

  @NonNull
  public final ImageView imgTopLeft;

  @NonNull
  public final ImageView imgTopRight;

  /**
   * Containers for the corner and footer areas plus lytFooterLayout; changing the visibility of
   * one of these affects its whole area rather than a single text view.
   */
  @NonNull
  public final LinearLayout lytBottomLeft;

  @NonNull
  public final LinearLayout lytBottomRight;

  @NonNull
  public final LinearLayout lytFooterLayout;

  @NonNull
  public final LinearLayout lytFooterLeft;

  @NonNull
  public final LinearLayout lytFooterRight;

  @NonNull
  public final LinearLayout lytTopLeft;

  @NonNull
  public final LinearLayout lytTopRight;

  /**
   * Each area's text views split into label, unit and value; bottom right alone has a second
   * label, txtBottomRightLabel2.
   */
  @NonNull
  public final TextView txtBottomLeftLabel;

  @NonNull
  public final TextView txtBottomLeftUnit;

  @NonNull
  public final TextView txtBottomLeftVal;

  @NonNull
  public final TextView txtBottomRightLabel;

  @NonNull
  public final TextView txtBottomRightLabel2;

  @NonNull
  public final TextView txtBottomRightUnit;

  @NonNull
  public final TextView txtBottomRightVal;

  /**
   * The center pair has a unit and a value but no label, icon or container field.
   */
  @NonNull
  public final TextView txtCenterUnit;

  @NonNull
  public final TextView txtCenterVal;

  /**
   * Footer left has a label, unit and value, while footer right has only a unit and a value.
   */
  @NonNull
  public final TextView txtFooterLeftLabel;

  @NonNull
  public final TextView txtFooterLeftUnit;

  @NonNull
  public final TextView txtFooterLeftVal;

  @NonNull
  public final TextView txtFooterRightUnit;

  @NonNull
  public final TextView txtFooterRightVal;

  @NonNull
  public final TextView txtTopLeftLabel;

  @NonNull
  public final TextView txtTopLeftUnit;

  @NonNull
  public final TextView txtTopLeftVal;

  @NonNull
  public final TextView txtTopRightLabel;

  @NonNull
  public final TextView txtTopRightUnit;

  @NonNull
  public final TextView txtTopRightVal;

  /**
   * Private: instances come only from bind, which guarantees every argument was found and is
   * non-null.
   */
  private ConsumptionDonutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DonutChart donutChart, @NonNull ImageView imgBottomLeft,
      @NonNull ImageView imgBottomRight, @NonNull ImageView imgFooterLeft,
      @NonNull ImageView imgFooterRight, @NonNull ImageView imgTopLeft,
      @NonNull ImageView imgTopRight, @NonNull LinearLayout lytBottomLeft,
      @NonNull LinearLayout lytBottomRight, @NonNull LinearLayout lytFooterLayout,
      @NonNull LinearLayout lytFooterLeft, @NonNull LinearLayout lytFooterRight,
      @NonNull LinearLayout lytTopLeft, @NonNull LinearLayout lytTopRight,
      @NonNull TextView txtBottomLeftLabel, @NonNull TextView txtBottomLeftUnit,
      @NonNull TextView txtBottomLeftVal, @NonNull TextView txtBottomRightLabel,
      @NonNull TextView txtBottomRightLabel2, @NonNull TextView txtBottomRightUnit,
      @NonNull TextView txtBottomRightVal, @NonNull TextView txtCenterUnit,
      @NonNull TextView txtCenterVal, @NonNull TextView txtFooterLeftLabel,
      @NonNull TextView txtFooterLeftUnit, @NonNull TextView txtFooterLeftVal,
      @NonNull TextView txtFooterRightUnit, @NonNull TextView txtFooterRightVal,
      @NonNull TextView txtTopLeftLabel, @NonNull TextView txtTopLeftUnit,
      @NonNull TextView txtTopLeftVal, @NonNull TextView txtTopRightLabel,
      @NonNull TextView txtTopRightUnit, @NonNull TextView txtTopRightVal) {
    this.rootView = rootView;
    this.donutChart = donutChart;
    this.imgBottomLeft = imgBottomLeft;
    this.imgBottomRight = imgBottomRight;
    this.imgFooterLeft = imgFooterLeft;
    this.imgFooterRight = imgFooterRight;
    this.imgTopLeft = imgTopLeft;
    this.imgTopRight = imgTopRight;
    this.lytBottomLeft = lytBottomLeft;
    this.lytBottomRight = lytBottomRight;
    this.lytFooterLayout = lytFooterLayout;
    this.lytFooterLeft = lytFooterLeft;
    this.lytFooterRight = lytFooterRight;
    this.lytTopLeft = lytTopLeft;
    this.lytTopRight = lytTopRight;
    this.txtBottomLeftLabel = txtBottomLeftLabel;
    this.txtBottomLeftUnit = txtBottomLeftUnit;
    this.txtBottomLeftVal = txtBottomLeftVal;
    this.txtBottomRightLabel = txtBottomRightLabel;
    this.txtBottomRightLabel2 = txtBottomRightLabel2;
    this.txtBottomRightUnit = txtBottomRightUnit;
    this.txtBottomRightVal = txtBottomRightVal;
    this.txtCenterUnit = txtCenterUnit;
    this.txtCenterVal = txtCenterVal;
    this.txtFooterLeftLabel = txtFooterLeftLabel;
    this.txtFooterLeftUnit = txtFooterLeftUnit;
    this.txtFooterLeftVal = txtFooterLeftVal;
    this.txtFooterRightUnit = txtFooterRightUnit;
    this.txtFooterRightVal = txtFooterRightVal;
    this.txtTopLeftLabel = txtTopLeftLabel;
    this.txtTopLeftUnit = txtTopLeftUnit;
    this.txtTopLeftVal = txtTopLeftVal;
    this.txtTopRightLabel = txtTopRightLabel;
    this.txtTopRightUnit = txtTopRightUnit;
    this.txtTopRightVal = txtTopRightVal;
  }

  /**
   * The covariant return lets callers use LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until someone
   * adds it.
   */
  @NonNull
  public static ConsumptionDonutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumptionDonutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root; with a non-null
    // parent the inflater still uses it to build matching layout params.
    View root = inflater.inflate(R.layout.consumption_donut_fragment, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same for an attached or detached root, since it searches below the root view.
    return bind(root);
  }

  /**
   * Fails fast rather than returning a binding with null fields; rootView must also be a
   * LinearLayout, or the constructor call throws ClassCastException.
   */
  @NonNull
  public static ConsumptionDonutFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Every failed lookup breaks out to the throw after this block, so the return inside is
    // reached only when all lookups succeed.
    missingId: {
      id = R.id.donutChart;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself; if several children contain the id, the first child in order wins.
      DonutChart donutChart = ViewBindings.findChildViewById(rootView, id);
      if (donutChart == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent only the first is reported:
      // with both imgTopLeft and txtCenterVal missing, the message names imgTopLeft's resource.
      id = R.id.imgBottomLeft;
      ImageView imgBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomLeft == null) {
        break missingId;
      }

      id = R.id.imgBottomRight;
      ImageView imgBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomRight == null) {
        break missingId;
      }

      id = R.id.imgFooterLeft;
      ImageView imgFooterLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgFooterLeft == null) {
        break missingId;
      }

      id = R.id.imgFooterRight;
      ImageView imgFooterRight = ViewBindings.findChildViewById(rootView, id);
      if (imgFooterRight == null) {
        break missingId;
      }

      id = R.id.imgTopLeft;
      ImageView imgTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgTopLeft == null) {
        break missingId;
      }

      id = R.id.imgTopRight;
      ImageView imgTopRight = ViewBindings.findChildViewById(rootView, id);
      if (imgTopRight == null) {
        break missingId;
      }

      // The generic return type of findChildViewById is taken from the local variable, so a view
      // of another type under this id fails with ClassCastException at the assignment.
      id = R.id.lytBottomLeft;
      LinearLayout lytBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (lytBottomLeft == null) {
        break missingId;
      }

      id = R.id.lytBottomRight;
      LinearLayout lytBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (lytBottomRight == null) {
        break missingId;
      }

      id = R.id.lytFooterLayout;
      LinearLayout lytFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (lytFooterLayout == null) {
        break missingId;
      }

      id = R.id.lytFooterLeft;
      LinearLayout lytFooterLeft = ViewBindings.findChildViewById(rootView, id);
      if (lytFooterLeft == null) {
        break missingId;
      }

      id = R.id.lytFooterRight;
      LinearLayout lytFooterRight = ViewBindings.findChildViewById(rootView, id);
      if (lytFooterRight == null) {
        break missingId;
      }

      id = R.id.lytTopLeft;
      LinearLayout lytTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (lytTopLeft == null) {
        break missingId;
      }

      id = R.id.lytTopRight;
      LinearLayout lytTopRight = ViewBindings.findChildViewById(rootView, id);
      if (lytTopRight == null) {
        break missingId;
      }

      // Text views come last, grouped by area in alphabetical order of their names.
      id = R.id.txtBottomLeftLabel;
      TextView txtBottomLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomLeftLabel == null) {
        break missingId;
      }

      id = R.id.txtBottomLeftUnit;
      TextView txtBottomLeftUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomLeftUnit == null) {
        break missingId;
      }

      id = R.id.txtBottomLeftVal;
      TextView txtBottomLeftVal = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomLeftVal == null) {
        break missingId;
      }

      id = R.id.txtBottomRightLabel;
      TextView txtBottomRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomRightLabel == null) {
        break missingId;
      }

      // The second bottom-right label is required like the rest, so a layout without it makes bind
      // throw.
      id = R.id.txtBottomRightLabel2;
      TextView txtBottomRightLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomRightLabel2 == null) {
        break missingId;
      }

      id = R.id.txtBottomRightUnit;
      TextView txtBottomRightUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomRightUnit == null) {
        break missingId;
      }

      id = R.id.txtBottomRightVal;
      TextView txtBottomRightVal = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomRightVal == null) {
        break missingId;
      }

      id = R.id.txtCenterUnit;
      TextView txtCenterUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterUnit == null) {
        break missingId;
      }

      id = R.id.txtCenterVal;
      TextView txtCenterVal = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterVal == null) {
        break missingId;
      }

      id = R.id.txtFooterLeftLabel;
      TextView txtFooterLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtFooterLeftLabel == null) {
        break missingId;
      }

      id = R.id.txtFooterLeftUnit;
      TextView txtFooterLeftUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtFooterLeftUnit == null) {
        break missingId;
      }

      id = R.id.txtFooterLeftVal;
      TextView txtFooterLeftVal = ViewBindings.findChildViewById(rootView, id);
      if (txtFooterLeftVal == null) {
        break missingId;
      }

      // Footer right is checked for unit and value only, matching its fields.
      id = R.id.txtFooterRightUnit;
      TextView txtFooterRightUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtFooterRightUnit == null) {
        break missingId;
      }

      id = R.id.txtFooterRightVal;
      TextView txtFooterRightVal = ViewBindings.findChildViewById(rootView, id);
      if (txtFooterRightVal == null) {
        break missingId;
      }

      id = R.id.txtTopLeftLabel;
      TextView txtTopLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTopLeftLabel == null) {
        break missingId;
      }

      id = R.id.txtTopLeftUnit;
      TextView txtTopLeftUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtTopLeftUnit == null) {
        break missingId;
      }

      id = R.id.txtTopLeftVal;
      TextView txtTopLeftVal = ViewBindings.findChildViewById(rootView, id);
      if (txtTopLeftVal == null) {
        break missingId;
      }

      id = R.id.txtTopRightLabel;
      TextView txtTopRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTopRightLabel == null) {
        break missingId;
      }

      id = R.id.txtTopRightUnit;
      TextView txtTopRightUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtTopRightUnit == null) {
        break missingId;
      }

      // Last lookup; reaching the return means every field is non-null, as the constructor's
      // annotations expect.
      id = R.id.txtTopRightVal;
      TextView txtTopRightVal = ViewBindings.findChildViewById(rootView, id);
      if (txtTopRightVal == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; many arguments share a type,
      // so a swap would compile but bind the wrong views.
      return new ConsumptionDonutFragmentBinding((LinearLayout) rootView, donutChart,
          imgBottomLeft, imgBottomRight, imgFooterLeft, imgFooterRight, imgTopLeft, imgTopRight,
          lytBottomLeft, lytBottomRight, lytFooterLayout, lytFooterLeft, lytFooterRight,
          lytTopLeft, lytTopRight, txtBottomLeftLabel, txtBottomLeftUnit, txtBottomLeftVal,
          txtBottomRightLabel, txtBottomRightLabel2, txtBottomRightUnit, txtBottomRightVal,
          txtCenterUnit, txtCenterVal, txtFooterLeftLabel, txtFooterLeftUnit, txtFooterLeftVal,
          txtFooterRightUnit, txtFooterRightVal, txtTopLeftLabel, txtTopLeftUnit, txtTopLeftVal,
          txtTopRightLabel, txtTopRightUnit, txtTopRightVal);
    }
    // Reached only through a break; id still holds the failed lookup's id, and getResourceName
    // turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound view set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
