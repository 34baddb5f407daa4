/*
 * Holds direct references to the views of the consumption function card, a layout whose root is a
 * CardView. inflate always inflates detached, adds the view to the parent itself when asked, and
 * then hands the root to bind. bind looks up each required child by id in a fixed order. The first
 * child that is not found ends the lookup and is reported by resource name in a
 * NullPointerException. When every child is found the binding is built, with the root also serving
 * as cardEnergySaving.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class ConsumptionFunctionCardBinding implements ViewBinding {
  /**
   * The root of the inflated card, and the object that getRoot returns.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout btnEnergySaving;

  /**
   * The same object as rootView: bind assigns the root CardView here instead of looking up a
   * child.
   */
  @NonNull
  public final CardView cardEnergySaving;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final LinearLayout lytDoneProactive;

  @NonNull
  public final LinearLayout lytInfo;

  @NonNull
  public final LinearLayout lytToDoProactive;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvProActiveDone;

  @NonNull
  public final TextView tvProActiveTodo;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ConsumptionFunctionCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout btnEnergySaving, @NonNull CardView cardEnergySaving,
      @NonNull ImageView cardImage, @NonNull ImageView imageView10, @NonNull ImageView imageView11,
      @NonNull LinearLayout lytDoneProactive, @NonNull LinearLayout lytInfo,
      @NonNull LinearLayout lytToDoProactive, @NonNull TextView title,
      @NonNull TextView tvProActiveDone, @NonNull TextView tvProActiveTodo,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnEnergySaving = btnEnergySaving;
    this.cardEnergySaving = cardEnergySaving;
    this.cardImage = cardImage;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.lytDoneProactive = lytDoneProactive;
    this.lytInfo = lytInfo;
    this.lytToDoProactive = lytToDoProactive;
    this.title = title;
    this.tvProActiveDone = tvProActiveDone;
    this.tvProActiveTodo = tvProActiveTodo;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumptionFunctionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumptionFunctionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches below, so the inflater returns the card itself rather than
    // the parent; the parent's layout params still apply to the card.
    View root = inflater.inflate(R.layout.consumption_function_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumptionFunctionCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error
    int id;
    // A labelled block: each break jumps to the error path below with id still holding the view
    // that was not found, and falling through to the return means that every view exists.
    missingId: {
      id = R.id.btnEnergySaving;
      // findChildViewById searches the descendants of rootView for id and returns null when no
      // view has it.
      ConstraintLayout btnEnergySaving = ViewBindings.findChildViewById(rootView, id);
      if (btnEnergySaving == null) {
        break missingId;
      }

      // The root itself is the energy-saving card, so this step needs no lookup and cannot fail
      // the null check; a root that is not a CardView would throw ClassCastException here.
      CardView cardEnergySaving = (CardView) rootView;

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.lytDoneProactive;
      LinearLayout lytDoneProactive = ViewBindings.findChildViewById(rootView, id);
      if (lytDoneProactive == null) {
        break missingId;
      }

      id = R.id.lytInfo;
      LinearLayout lytInfo = ViewBindings.findChildViewById(rootView, id);
      if (lytInfo == null) {
        break missingId;
      }

      id = R.id.lytToDoProactive;
      LinearLayout lytToDoProactive = ViewBindings.findChildViewById(rootView, id);
      if (lytToDoProactive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvProActiveDone;
      TextView tvProActiveDone = ViewBindings.findChildViewById(rootView, id);
      if (tvProActiveDone == null) {
        break missingId;
      }

      id = R.id.tvProActiveTodo;
      TextView tvProActiveTodo = ViewBindings.findChildViewById(rootView, id);
      if (tvProActiveTodo == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new ConsumptionFunctionCardBinding((CardView) rootView, btnEnergySaving,
          cardEnergySaving, cardImage, imageView10, imageView11, lytDoneProactive, lytInfo,
          lytToDoProactive, title, tvProActiveDone, tvProActiveTodo, tvStatus);
    }
    // For example, if lytInfo is missing, id equals R.id.lytInfo at this point, and the message
    // ends with that id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
