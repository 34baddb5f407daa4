/*
 * Binds the time_prog_copy_card layout, whose only required child is a CheckBox, to a typed
 * object. inflate builds the layout, and bind checks for the checkbox before building the binding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgCopyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  private TimeProgCopyCardBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgCopyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgCopyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind always receives the card's own root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.time_prog_copy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgCopyCardBinding bind(@NonNull View rootView) {
    // With only one view to check, a plain null test replaces the labelled block. A missing
    // checkbox throws NullPointerException carrying its resource name.
    int id = R.id.checkBox;
    CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
    if (checkBox == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a LinearLayout and throws ClassCastException
    // otherwise.
    return new TimeProgCopyCardBinding((LinearLayout) rootView, checkBox);
  }
}
