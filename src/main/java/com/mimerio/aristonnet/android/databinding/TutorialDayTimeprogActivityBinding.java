/*
 * Holds the views of the tutorial_day_timeprog_activity layout using AndroidX view binding, with
 * no data-binding runtime and no pending-update state. inflate inflates the layout, optionally
 * adds it to a parent, and passes the result to bind. bind looks up each required id among the
 * root's descendants inside a labelled block. The first id not found ends the block and produces a
 * NullPointerException naming it, while a complete set reaches the private constructor. So an
 * instance is only ever built with every field non-null.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * Final, with only a private constructor, so each instance comes from bind; it keeps no state
 * beyond the view references.
 */
public final class TutorialDayTimeprogActivityBinding implements ViewBinding {
  /**
   * Same object as mainView: bind passes the root, cast to LinearLayout, for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * A TextView, unlike the fields before it; bind looks it up as a TextView, so the layout's view
   * with this id must be one.
   */
  @NonNull
  public final TextView imageView7;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgAddArrow;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final ImageView imgRemoveArrow;

  @NonNull
  public final RelativeLayout lytAdd;

  @NonNull
  public final RelativeLayout lytAddOrRemove;

  @NonNull
  public final RelativeLayout lytRemove;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final LinearLayout spacer;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView txtEditEndTime;

  @NonNull
  public final TextView txtEditStartTime;

  @NonNull
  public final TextView txtMoveInConfort;

  @NonNull
  public final TextView txtMoveToEco;

  @NonNull
  public final TextView txtMoveToEcoSub;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has succeeded.
   */
  private TutorialDayTimeprogActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frame, @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull TextView imageView7, @NonNull ImageView imgAdd,
      @NonNull ImageView imgAddArrow, @NonNull ImageView imgRemove,
      @NonNull ImageView imgRemoveArrow, @NonNull RelativeLayout lytAdd,
      @NonNull RelativeLayout lytAddOrRemove, @NonNull RelativeLayout lytRemove,
      @NonNull LinearLayout mainView, @NonNull LinearLayout spacer, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView txtEditEndTime, @NonNull TextView txtEditStartTime,
      @NonNull TextView txtMoveInConfort, @NonNull TextView txtMoveToEco,
      @NonNull TextView txtMoveToEcoSub) {
    this.rootView = rootView;
    this.frame = frame;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imgAdd = imgAdd;
    this.imgAddArrow = imgAddArrow;
    this.imgRemove = imgRemove;
    this.imgRemoveArrow = imgRemoveArrow;
    this.lytAdd = lytAdd;
    this.lytAddOrRemove = lytAddOrRemove;
    this.lytRemove = lytRemove;
    this.mainView = mainView;
    this.spacer = spacer;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.txtEditEndTime = txtEditEndTime;
    this.txtEditStartTime = txtEditStartTime;
    this.txtMoveInConfort = txtMoveInConfort;
    this.txtMoveToEco = txtMoveToEco;
    this.txtMoveToEcoSub = txtMoveToEcoSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Required by ViewBinding; returns the same LinearLayout stored in mainView.
    return rootView;
  }

  @NonNull
  public static TutorialDayTimeprogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialDayTimeprogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent; a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.tutorial_day_timeprog_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // The returned binding's getRoot is root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Binds to a view already inflated from this layout; rootView must be that layout's root
   * LinearLayout.
   */
  @NonNull
  public static TutorialDayTimeprogActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Breaking out of this block skips the return and falls through to the throw below; reaching
    // the return means every lookup found a view.
    missingId: {
      id = R.id.frame;
      // findChildViewById searches inside rootView and returns null when the id is absent. The
      // lookups run in this order, so the first missing id is the one reported.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      // The result type is inferred from the variable, so a view of another class under this id
      // fails here with ClassCastException instead of taking the missing-id path.
      TextView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgAddArrow;
      ImageView imgAddArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgAddArrow == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.imgRemoveArrow;
      ImageView imgRemoveArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveArrow == null) {
        break missingId;
      }

      id = R.id.lytAdd;
      RelativeLayout lytAdd = ViewBindings.findChildViewById(rootView, id);
      if (lytAdd == null) {
        break missingId;
      }

      id = R.id.lytAddOrRemove;
      RelativeLayout lytAddOrRemove = ViewBindings.findChildViewById(rootView, id);
      if (lytAddOrRemove == null) {
        break missingId;
      }

      id = R.id.lytRemove;
      RelativeLayout lytRemove = ViewBindings.findChildViewById(rootView, id);
      if (lytRemove == null) {
        break missingId;
      }

      // The root is not searched for but cast, so a layout whose root is not a LinearLayout fails
      // with ClassCastException.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.spacer;
      LinearLayout spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.txtEditEndTime;
      TextView txtEditEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEditEndTime == null) {
        break missingId;
      }

      id = R.id.txtEditStartTime;
      TextView txtEditStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEditStartTime == null) {
        break missingId;
      }

      id = R.id.txtMoveInConfort;
      TextView txtMoveInConfort = ViewBindings.findChildViewById(rootView, id);
      if (txtMoveInConfort == null) {
        break missingId;
      }

      id = R.id.txtMoveToEco;
      TextView txtMoveToEco = ViewBindings.findChildViewById(rootView, id);
      if (txtMoveToEco == null) {
        break missingId;
      }

      id = R.id.txtMoveToEcoSub;
      TextView txtMoveToEcoSub = ViewBindings.findChildViewById(rootView, id);
      if (txtMoveToEcoSub == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView and mainView are the same
      // view.
      return new TutorialDayTimeprogActivityBinding((LinearLayout) rootView, frame, imageView,
          imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imgAdd,
          imgAddArrow, imgRemove, imgRemoveArrow, lytAdd, lytAddOrRemove, lytRemove, mainView,
          spacer, textView2, textView3, textView7, textView8, txtEditEndTime, txtEditStartTime,
          txtMoveInConfort, txtMoveToEco, txtMoveToEcoSub);
    }
    // For example, if spacer was not found, id still holds R.id.spacer, and getResourceName gives
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
