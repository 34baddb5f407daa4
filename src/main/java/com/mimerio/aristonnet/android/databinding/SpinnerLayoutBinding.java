/*
 * Wraps the spinner_layout layout, whose root is a single TextView, in a binding object. inflate
 * inflates the layout, optionally adds it to a parent and passes the root to bind. bind does no
 * child lookups: spinnerlayout and the private root both refer to the same TextView.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mimerio.aristonnet.android.R;

public final class SpinnerLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerlayout;

  private SpinnerLayoutBinding(@NonNull TextView rootView, @NonNull TextView spinnerlayout) {
    this.rootView = rootView;
    this.spinnerlayout = spinnerlayout;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so addView below does the attaching. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.spinner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLayoutBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the root is a TextView.
    TextView spinnerlayout = (TextView) rootView;

    return new SpinnerLayoutBinding((TextView) rootView, spinnerlayout);
  }
}
