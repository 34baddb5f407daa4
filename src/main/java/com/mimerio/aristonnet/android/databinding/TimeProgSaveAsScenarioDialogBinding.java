/*
 * Holds the views of the time_prog_save_as_scenario_dialog layout through plain view binding, with
 * no data binding. bind looks up each required child by id, stops at the first one not found and
 * throws with its resource name, and otherwise wraps all seven with the root. Both inflate
 * overloads end in bind, so every path makes the same checks.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for time_prog_save_as_scenario_dialog: the scenario name field and two button rows,
 * the older OK and cancel row and the newer save and dismiss pair.
 */
public final class TimeProgSaveAsScenarioDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout lytOldButtons;

  @NonNull
  public final EditText txtScenarioName;

  @NonNull
  public final TextView txtSubtitle;

  private TimeProgSaveAsScenarioDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull Button btnSave,
      @NonNull LinearLayout lytOldButtons, @NonNull EditText txtScenarioName,
      @NonNull TextView txtSubtitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.btnSave = btnSave;
    this.lytOldButtons = lytOldButtons;
    this.txtScenarioName = txtScenarioName;
    this.txtSubtitle = txtSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgSaveAsScenarioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgSaveAsScenarioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; the attach is done
    // explicitly next, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.time_prog_save_as_scenario_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgSaveAsScenarioDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so after a break id names the first view not
    // found; the checks run in alphabetical order of the fields.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.lytOldButtons;
      LinearLayout lytOldButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytOldButtons == null) {
        break missingId;
      }

      id = R.id.txtScenarioName;
      EditText txtScenarioName = ViewBindings.findChildViewById(rootView, id);
      if (txtScenarioName == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new TimeProgSaveAsScenarioDialogBinding((LinearLayout) rootView, btnCancel, btnDismiss, btnOk, btnSave, lytOldButtons, txtScenarioName, txtSubtitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
