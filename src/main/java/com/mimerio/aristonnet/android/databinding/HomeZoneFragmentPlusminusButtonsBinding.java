/*
 * View binding for home_zone_fragment_plusminus_buttons, whose root is a FrameLayout holding a
 * decrease and an increase ImageButton. Both inflate overloads funnel into bind, which looks up
 * the two buttons by id and either builds the binding or throws with the name of the first missing
 * id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class HomeZoneFragmentPlusminusButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonDecrease;

  @NonNull
  public final ImageButton buttonIncrease;

  @NonNull
  public final FrameLayout lytDecreaseIncreaseButtons;

  private HomeZoneFragmentPlusminusButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonDecrease, @NonNull ImageButton buttonIncrease,
      @NonNull FrameLayout lytDecreaseIncreaseButtons) {
    this.rootView = rootView;
    this.buttonDecrease = buttonDecrease;
    this.buttonIncrease = buttonIncrease;
    this.lytDecreaseIncreaseButtons = lytDecreaseIncreaseButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZoneFragmentPlusminusButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZoneFragmentPlusminusButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view manually. Passing attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.home_zone_fragment_plusminus_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZoneFragmentPlusminusButtonsBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // The labeled block lets each failed lookup break out with id holding the missing view, so one
    // throw site serves both buttons.
    missingId: {
      id = R.id.buttonDecrease;
      ImageButton buttonDecrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecrease == null) {
        break missingId;
      }

      id = R.id.buttonIncrease;
      ImageButton buttonIncrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonIncrease == null) {
        break missingId;
      }

      // The root itself is this field, so a root that is not a FrameLayout fails with
      // ClassCastException.
      FrameLayout lytDecreaseIncreaseButtons = (FrameLayout) rootView;

      return new HomeZoneFragmentPlusminusButtonsBinding((FrameLayout) rootView, buttonDecrease,
          buttonIncrease, lytDecreaseIncreaseButtons);
    }
    // Turns the numeric id into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
