/*
 * Wraps a layout whose root is a DrawerLayout and gives typed, non-null access to its button,
 * linear layouts, cards and text views. A caller gets an instance from inflate, which builds the
 * view tree and then delegates to bind, or from bind on a tree it already holds. bind looks up
 * every child by id under the root and constructs the binding only when all of them are found.
 * Otherwise it throws before any object is built, so a returned binding never holds a null view.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class AssistanceActivityWithDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnResellersNearToYou;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout lytCatAssistance;

  @NonNull
  public final CardView lytEmail;

  @NonNull
  public final LinearLayout lytNoAssistance;

  @NonNull
  public final CardView lytPhone;

  @NonNull
  public final TextView txtEMail;

  @NonNull
  public final TextView txtNoAssistanceTitleDescription;

  @NonNull
  public final TextView txtPhone;

  private AssistanceActivityWithDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnResellersNearToYou, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout lytCatAssistance, @NonNull CardView lytEmail,
      @NonNull LinearLayout lytNoAssistance, @NonNull CardView lytPhone,
      @NonNull TextView txtEMail, @NonNull TextView txtNoAssistanceTitleDescription,
      @NonNull TextView txtPhone) {
    this.rootView = rootView;
    this.btnResellersNearToYou = btnResellersNearToYou;
    this.drawerLayout = drawerLayout;
    this.lytCatAssistance = lytCatAssistance;
    this.lytEmail = lytEmail;
    this.lytNoAssistance = lytNoAssistance;
    this.lytPhone = lytPhone;
    this.txtEMail = txtEMail;
    this.txtNoAssistanceTitleDescription = txtNoAssistanceTitleDescription;
    this.txtPhone = txtPhone;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistanceActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: no parent is passed, so layout_ attributes on the root element are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssistanceActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so here the parent only supplies
    // layout params and addView below does the attaching. A true attachToParent with a null parent
    // therefore fails with NullPointerException on that call.
    View root = inflater.inflate(R.layout.assistance_activity_with_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistanceActivityWithDrawerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is overwritten just before each lookup, so after a break it holds the id of the view
      // that was not found.
      id = R.id.btnResellersNearToYou;
      Button btnResellersNearToYou = ViewBindings.findChildViewById(rootView, id);
      if (btnResellersNearToYou == null) {
        break missingId;
      }

      // The root itself serves as the drawer. If the view passed in is not a DrawerLayout, this
      // cast throws ClassCastException rather than the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.lytCatAssistance;
      LinearLayout lytCatAssistance = ViewBindings.findChildViewById(rootView, id);
      if (lytCatAssistance == null) {
        break missingId;
      }

      id = R.id.lytEmail;
      CardView lytEmail = ViewBindings.findChildViewById(rootView, id);
      if (lytEmail == null) {
        break missingId;
      }

      id = R.id.lytNoAssistance;
      LinearLayout lytNoAssistance = ViewBindings.findChildViewById(rootView, id);
      if (lytNoAssistance == null) {
        break missingId;
      }

      id = R.id.lytPhone;
      CardView lytPhone = ViewBindings.findChildViewById(rootView, id);
      if (lytPhone == null) {
        break missingId;
      }

      id = R.id.txtEMail;
      TextView txtEMail = ViewBindings.findChildViewById(rootView, id);
      if (txtEMail == null) {
        break missingId;
      }

      id = R.id.txtNoAssistanceTitleDescription;
      TextView txtNoAssistanceTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtNoAssistanceTitleDescription == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      return new AssistanceActivityWithDrawerBinding((DrawerLayout) rootView,
          btnResellersNearToYou, drawerLayout, lytCatAssistance, lytEmail, lytNoAssistance,
          lytPhone, txtEMail, txtNoAssistanceTitleDescription, txtPhone);
    }
    // Turns the failing id into its full resource name in package:type/entry form. For example, a
    // tree without lytPhone gets here with id equal to R.id.lytPhone, after the four earlier
    // lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
