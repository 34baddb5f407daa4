/*
 * Plain view binding, without data binding, for generic_bottom_sheet_dialog. bind looks up five
 * required child views by id and builds an instance only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. inflate always inflates without attaching and
 * then adds the root to the parent itself when asked, so every path ends in the same bind checks.
 * getRoot returns the root LinearLayout that bind was given.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for generic_bottom_sheet_dialog.
 */
public final class GenericBottomSheetDialogBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView optionsListView;

  @NonNull
  public final TextView txtOptionsListSubtitle;

  @NonNull
  public final TextView txtOptionsListTitle;

  private GenericBottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull RecyclerView optionsListView,
      @NonNull TextView txtOptionsListSubtitle, @NonNull TextView txtOptionsListTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.optionsListView = optionsListView;
    this.txtOptionsListSubtitle = txtOptionsListSubtitle;
    this.txtOptionsListTitle = txtOptionsListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent; that root
    // is what bind must receive.
    View root = inflater.inflate(R.layout.generic_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below; a normal
    // exit only happens through the return.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found.
      // For example, if btnConfirm is absent, the error names R.id.btnConfirm.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.optionsListView;
      RecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.txtOptionsListSubtitle;
      TextView txtOptionsListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOptionsListSubtitle == null) {
        break missingId;
      }

      id = R.id.txtOptionsListTitle;
      TextView txtOptionsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOptionsListTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all five
      // children exist.
      return new GenericBottomSheetDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          optionsListView, txtOptionsListSubtitle, txtOptionsListTitle);
    }
    // Turns the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
