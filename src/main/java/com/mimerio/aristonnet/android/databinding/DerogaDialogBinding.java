/*
 * Looks up the deroga_dialog views by id and holds them with the LinearLayout root as a
 * ViewBinding. Both inflate methods end in bind, which checks that every required view exists
 * before constructing an instance. A binding that gets built therefore has no null fields, and a
 * layout lacking any of the five ids makes bind throw instead of returning.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for deroga_dialog.
 */
public final class DerogaDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmEditDeroga;

  @NonNull
  public final Button btnDeleteDeroga;

  @NonNull
  public final TimePicker derogaTimepicker;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private DerogaDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirmEditDeroga,
      @NonNull Button btnDeleteDeroga, @NonNull TimePicker derogaTimepicker,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnConfirmEditDeroga = btnConfirmEditDeroga;
    this.btnDeleteDeroga = btnDeleteDeroga;
    this.derogaTimepicker = derogaTimepicker;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DerogaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DerogaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach false, so the returned view is the layout's own root, which
    // bind needs, rather than the parent; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.deroga_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DerogaDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when the block is left early id names the view that was not
    // found; the first missing view stops the search.
    missingId: {
      id = R.id.btnConfirmEditDeroga;
      // findChildViewById searches the descendants of rootView for the id and yields null when
      // none matches.
      Button btnConfirmEditDeroga = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmEditDeroga == null) {
        break missingId;
      }

      id = R.id.btnDeleteDeroga;
      Button btnDeleteDeroga = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDeroga == null) {
        break missingId;
      }

      id = R.id.derogaTimepicker;
      TimePicker derogaTimepicker = ViewBindings.findChildViewById(rootView, id);
      if (derogaTimepicker == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other type throws ClassCastException
      // here.
      return new DerogaDialogBinding((LinearLayout) rootView, btnConfirmEditDeroga, btnDeleteDeroga,
          derogaTimepicker, txtSubtitle, txtTitle);
    }
    // This point is reached only after a break; the failing id is turned into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
