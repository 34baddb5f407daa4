/*
 * Gives typed access to the time_prog_item_fragment layout: a day-of-week label, an imgCopy image
 * and three LinearLayout containers. inflate builds the layout and passes the root to bind. bind
 * confirms that each of the five children exists, in the order they are declared, before calling
 * the private constructor.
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

public final class TimeProgItemFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind fills it by casting the supplied view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout lytCopy;

  @NonNull
  public final LinearLayout lytTimeProgBar;

  @NonNull
  public final TextView txtDayOfWeek;

  /**
   * Private, so every instance comes from bind, where each argument has already been null-checked.
   */
  private TimeProgItemFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCopy,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout lytCopy,
      @NonNull LinearLayout lytTimeProgBar, @NonNull TextView txtDayOfWeek) {
    this.rootView = rootView;
    this.imgCopy = imgCopy;
    this.linearLayout1 = linearLayout1;
    this.lytCopy = lytCopy;
    this.lytTimeProgBar = lytTimeProgBar;
    this.txtDayOfWeek = txtDayOfWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.time_prog_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgItemFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Checks stop at the first absent view: with lytCopy and txtDayOfWeek both gone, lytCopy is
    // reported and txtDayOfWeek is never looked up.
    missingId: {
      id = R.id.imgCopy;
      ImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.lytCopy;
      LinearLayout lytCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytCopy == null) {
        break missingId;
      }

      id = R.id.lytTimeProgBar;
      LinearLayout lytTimeProgBar = ViewBindings.findChildViewById(rootView, id);
      if (lytTimeProgBar == null) {
        break missingId;
      }

      id = R.id.txtDayOfWeek;
      TextView txtDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (txtDayOfWeek == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // after all five checks pass.
      return new TimeProgItemFragmentBinding((LinearLayout) rootView, imgCopy, linearLayout1,
          lytCopy, lytTimeProgBar, txtDayOfWeek);
    }
    // The message joins a fixed prefix with the resource name, for example one ending in
    // id/txtDayOfWeek.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
