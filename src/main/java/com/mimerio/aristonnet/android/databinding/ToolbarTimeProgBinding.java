/*
 * Gives typed access to the Toolbar root of toolbar_time_prog, its cancel and save buttons and its
 * title. Both inflate overloads build the tree unattached and end in bind. bind finds the three
 * children by id in order and throws a NullPointerException naming the first one absent, so a
 * binding it returns never has a null field.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for toolbar_time_prog: cancel and save buttons around the title.
 */
public final class ToolbarTimeProgBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView txtToolbarTitle;

  private ToolbarTimeProgBinding(@NonNull Toolbar rootView, @NonNull Button btnCancel, @NonNull Button btnSave,
      @NonNull TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTimeProgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTimeProgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root; when attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.toolbar_time_prog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTimeProgBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break id names the missing view; for
    // example, with btnSave absent, btnCancel is found, the block breaks with id set to
    // R.id.btnSave, and the error names that id.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a Toolbar for the cast.
      return new ToolbarTimeProgBinding((Toolbar) rootView, btnCancel, btnSave, txtToolbarTitle);
    }
    // getResourceName gives the id in package:type/entry form, which becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
