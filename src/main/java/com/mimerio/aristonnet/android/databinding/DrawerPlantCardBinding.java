/*
 * Binds the drawer_plant_card layout, whose root is a LinearLayout holding a title TextView.
 * inflate builds the tree and calls bind, which checks that txtTitle is present and otherwise
 * throws a NullPointerException naming the missing resource.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class DrawerPlantCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytDrawerPlantCard;

  @NonNull
  public final TextView txtTitle;

  private DrawerPlantCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lytDrawerPlantCard, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.lytDrawerPlantCard = lytDrawerPlantCard;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerPlantCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerPlantCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand when asked; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.drawer_plant_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerPlantCardBinding bind(@NonNull View rootView) {
    // The root itself fills lytDrawerPlantCard, so both references point to one view. This cast
    // runs before any lookup, so a root that is not a LinearLayout throws ClassCastException
    // before txtTitle is checked.
    LinearLayout lytDrawerPlantCard = (LinearLayout) rootView;

    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DrawerPlantCardBinding((LinearLayout) rootView, lytDrawerPlantCard, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
