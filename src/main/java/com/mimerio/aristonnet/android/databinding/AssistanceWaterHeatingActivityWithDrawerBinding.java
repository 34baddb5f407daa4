/*
 * Wraps a screen whose root view is itself a drawer, together with two included layouts and a
 * title text. bind casts the root first, then finds each child by id in order, binding each
 * included layout as soon as it is found. It either builds the object or throws, naming the first
 * missing id. inflate only creates the tree and calls bind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class AssistanceWaterHeatingActivityWithDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the one cast root view for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AssistanceAppProductLayoutBinding lytAppProduct;

  @NonNull
  public final AssistanceRacoldLayoutBinding lytRacold;

  @NonNull
  public final TextView title;

  private AssistanceWaterHeatingActivityWithDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull AssistanceAppProductLayoutBinding lytAppProduct,
      @NonNull AssistanceRacoldLayoutBinding lytRacold, @NonNull TextView title) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.lytAppProduct = lytAppProduct;
    this.lytRacold = lytRacold;
    this.title = title;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistanceWaterHeatingActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssistanceWaterHeatingActivityWithDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens below, so
    // bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.assistance_water_heating_activity_with_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistanceWaterHeatingActivityWithDrawerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before any child is checked, bypassing the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.lytAppProduct;
      View lytAppProduct = ViewBindings.findChildViewById(rootView, id);
      if (lytAppProduct == null) {
        break missingId;
      }
      // Binding the included layout right away means a problem inside it surfaces from the nested
      // bind, not from this method's missing-view message.
      AssistanceAppProductLayoutBinding binding_lytAppProduct = AssistanceAppProductLayoutBinding.bind(lytAppProduct);

      id = R.id.lytRacold;
      View lytRacold = ViewBindings.findChildViewById(rootView, id);
      if (lytRacold == null) {
        break missingId;
      }
      AssistanceRacoldLayoutBinding binding_lytRacold = AssistanceRacoldLayoutBinding.bind(lytRacold);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AssistanceWaterHeatingActivityWithDrawerBinding((DrawerLayout) rootView, drawerLayout,
          binding_lytAppProduct, binding_lytRacold, title);
    }
    // Only an id that reached a break is reported; id holds the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
