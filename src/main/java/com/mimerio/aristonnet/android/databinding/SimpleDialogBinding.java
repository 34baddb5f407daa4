/*
 * Gives typed access to the views of simple_dialog: a LinearLayout root holding two text views,
 * two nested LinearLayouts and five buttons. inflate builds the view tree and hands it to bind.
 * bind finds each view by id under the root and passes all of them to the private constructor.
 * Nothing changes after construction, and getRoot returns the root that was given to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for simple_dialog.
 */
public final class SimpleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCancelVertical;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnOkExtended;

  @NonNull
  public final Button btnOkVertical;

  @NonNull
  public final LinearLayout buttonsHorizontal;

  @NonNull
  public final LinearLayout buttonsVertical;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private SimpleDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnCancelVertical, @NonNull Button btnOk, @NonNull Button btnOkExtended,
      @NonNull Button btnOkVertical, @NonNull LinearLayout buttonsHorizontal,
      @NonNull LinearLayout buttonsVertical, @NonNull TextView txtMessage,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelVertical = btnCancelVertical;
    this.btnOk = btnOk;
    this.btnOkExtended = btnOkExtended;
    this.btnOkVertical = btnOkVertical;
    this.buttonsHorizontal = buttonsHorizontal;
    this.buttonsVertical = buttonsVertical;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true. The root is added afterwards
    // with addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.simple_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleDialogBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up. When a lookup fails and the block is left, it
    // still names the missing view for the error below.
    int id;
    // Each break leaves the labeled block at the first missing view, skipping the remaining
    // lookups and the return. For example, a layout without btnOk fails at the third lookup.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCancelVertical;
      Button btnCancelVertical = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelVertical == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnOkExtended;
      Button btnOkExtended = ViewBindings.findChildViewById(rootView, id);
      if (btnOkExtended == null) {
        break missingId;
      }

      id = R.id.btnOkVertical;
      Button btnOkVertical = ViewBindings.findChildViewById(rootView, id);
      if (btnOkVertical == null) {
        break missingId;
      }

      id = R.id.buttonsHorizontal;
      LinearLayout buttonsHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (buttonsHorizontal == null) {
        break missingId;
      }

      id = R.id.buttonsVertical;
      LinearLayout buttonsVertical = ViewBindings.findChildViewById(rootView, id);
      if (buttonsVertical == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast requires rootView itself to be a
      // LinearLayout.
      return new SimpleDialogBinding((LinearLayout) rootView, btnCancel, btnCancelVertical, btnOk, btnOkExtended, btnOkVertical, buttonsHorizontal, buttonsVertical, txtMessage, txtTitle);
    }
    // getResourceName turns the id into its full resource name, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
