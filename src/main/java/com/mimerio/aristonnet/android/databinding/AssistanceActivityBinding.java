/*
 * Gives typed access to the views of the assistance layout: a resellers button, the assistance and
 * no-assistance containers, the email and phone cards and the text views for email, phone and the
 * no-assistance description. inflate builds the tree from the layout resource, attaches it to a
 * parent when asked and passes the root to bind. bind finds each child by ID in field order and
 * builds the binding only when all eight are present; otherwise it throws a NullPointerException
 * naming the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * Instances come only from inflate or bind, since the constructor is private; every field is final
 * and fixed to one view tree.
 */
public final class AssistanceActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so another root type fails
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResellersNearToYou;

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

  private AssistanceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnResellersNearToYou, @NonNull LinearLayout lytCatAssistance,
      @NonNull CardView lytEmail, @NonNull LinearLayout lytNoAssistance,
      @NonNull CardView lytPhone, @NonNull TextView txtEMail,
      @NonNull TextView txtNoAssistanceTitleDescription, @NonNull TextView txtPhone) {
    this.rootView = rootView;
    this.btnResellersNearToYou = btnResellersNearToYou;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not resolved and the tree is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssistanceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; the view is added by
    // hand below.
    View root = inflater.inflate(R.layout.assistance_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing view still leaves the root attached to the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AssistanceActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the missing view.
    int id;
    // Left only by break; the success path returns inside, so the code after the block runs only
    // when id holds a view that was not found.
    missingId: {
      id = R.id.btnResellersNearToYou;
      // Lookups run in field order, so if lytEmail and txtPhone are both missing, the error names
      // lytEmail.
      Button btnResellersNearToYou = ViewBindings.findChildViewById(rootView, id);
      if (btnResellersNearToYou == null) {
        break missingId;
      }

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

      // Argument order must match the constructor, where several TextView and LinearLayout
      // parameters sit side by side and a swap would still compile.
      return new AssistanceActivityBinding((LinearLayout) rootView, btnResellersNearToYou,
          lytCatAssistance, lytEmail, lytNoAssistance, lytPhone, txtEMail,
          txtNoAssistanceTitleDescription, txtPhone);
    }
    // getResourceName gives the ID's full name in package:type/entry form, so a missing txtPhone
    // is reported with the entry id/txtPhone instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
