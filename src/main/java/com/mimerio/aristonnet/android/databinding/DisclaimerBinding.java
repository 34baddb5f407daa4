/*
 * View binding for the disclaimer layout, holding its root LinearLayout, two buttons and two text
 * views. inflate builds the tree without attaching it, adds it to the parent when asked, and then
 * calls bind. bind looks up each required view by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Instances are created only through
 * bind, because the constructor is private.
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
 * View binding for disclaimer.
 */
public final class DisclaimerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnNeverShow;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private DisclaimerBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnNeverShow, @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNeverShow = btnNeverShow;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand. Inflating with attach true would
    // return the parent, not the new root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.disclaimer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that was not found.
    // For example, if btnNeverShow is absent, id equals R.id.btnNeverShow when the exception is
    // built.
    missingId: {
      id = R.id.btnClose;
      // Searches the views below rootView; rootView itself is not matched.
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNeverShow;
      Button btnNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (btnNeverShow == null) {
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

      // Reached only when all four views were found; the cast assumes rootView is a LinearLayout.
      return new DisclaimerBinding((LinearLayout) rootView, btnClose, btnNeverShow, txtMessage,
          txtTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
