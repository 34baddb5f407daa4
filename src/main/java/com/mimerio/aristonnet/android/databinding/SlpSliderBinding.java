/*
 * Plain view binding for the slp_slider layout, holding the RelativeLayout root with its SeekBar
 * and two TextViews. Both inflate overloads inflate the layout and route through bind. bind looks
 * up each required child by id and builds the instance only when all three are found.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class SlpSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private SlpSliderBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar slider,
      @NonNull TextView txtTitle, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.slider = slider;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlpSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlpSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the layout's own view, then adds it
    // to parent by hand when asked. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.slp_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlpSliderBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, and leaving the labelled block early carries it to the
    // error path. For example, if slider and txtTitle are found but txtValue is not, id is
    // R.id.txtValue. The exception message then ends with that resource's full name.
    int id;
    missingId: {
      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a RelativeLayout.
      return new SlpSliderBinding((RelativeLayout) rootView, slider, txtTitle, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
