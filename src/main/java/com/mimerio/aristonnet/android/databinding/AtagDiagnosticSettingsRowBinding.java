/*
 * Holds typed references to one diagnostic settings row: the root LinearLayout, a RelativeLayout,
 * and three TextViews for the prompt, value and unit. Both inflate overloads create the view from
 * R.layout.atag_diagnostic_settings_row and hand it to bind. bind looks up each child by ID and
 * throws as soon as one is absent. The class has no dirty flags and no rebinding; its fields are
 * set once in the constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class AtagDiagnosticSettingsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout diagnosticSettingsRow;

  @NonNull
  public final RelativeLayout linearLayout2;

  @NonNull
  public final TextView txtPrompt;

  @NonNull
  public final TextView txtUnit;

  @NonNull
  public final TextView txtValue;

  private AtagDiagnosticSettingsRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout diagnosticSettingsRow, @NonNull RelativeLayout linearLayout2,
      @NonNull TextView txtPrompt, @NonNull TextView txtUnit, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.diagnosticSettingsRow = diagnosticSettingsRow;
    this.linearLayout2 = linearLayout2;
    this.txtPrompt = txtPrompt;
    this.txtUnit = txtUnit;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtagDiagnosticSettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtagDiagnosticSettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false and added by hand afterwards, so bind
    // receives the row itself and not the parent. parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.atag_diagnostic_settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtagDiagnosticSettingsRowBinding bind(@NonNull View rootView) {
    // id holds the ID of the latest lookup, so after a break the error message names the view that
    // was missing.
    int id;
    missingId: {
      // The cast requires rootView to be a LinearLayout; any other view type throws
      // ClassCastException here.
      LinearLayout diagnosticSettingsRow = (LinearLayout) rootView;

      id = R.id.linearLayout2;
      // Searches rootView's children for the ID and returns null if it is absent, which leads to
      // the break below.
      RelativeLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.txtPrompt;
      TextView txtPrompt = ViewBindings.findChildViewById(rootView, id);
      if (txtPrompt == null) {
        break missingId;
      }

      id = R.id.txtUnit;
      TextView txtUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed.
      return new AtagDiagnosticSettingsRowBinding((LinearLayout) rootView, diagnosticSettingsRow,
          linearLayout2, txtPrompt, txtUnit, txtValue);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
