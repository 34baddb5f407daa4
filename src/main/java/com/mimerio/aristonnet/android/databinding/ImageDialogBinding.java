/*
 * View binding for image_dialog that finds ten child views by id under a LinearLayout root and
 * exposes them as final fields. inflate never lets the inflater attach the view; it adds the view
 * to the parent itself when asked, and both paths end in bind. bind looks up the views in a fixed
 * order. The first missing view aborts the lookup and is reported by resource name in a
 * NullPointerException, so a partly filled instance is never returned.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for image_dialog.
 */
public final class ImageDialogBinding implements ViewBinding {
  /**
   * Returned through getRoot. bind casts the root to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyMessage;

  @NonNull
  public final TextView bodyMessage2;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView failureImg;

  @NonNull
  public final ImageView successImg;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleMessage;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  private ImageDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyMessage,
      @NonNull TextView bodyMessage2, @NonNull Button btnClose, @NonNull Button btnConfirm,
      @NonNull ImageView failureImg, @NonNull ImageView successImg,
      @NonNull TextInputLayout textInputSerialNumber, @NonNull TextView title,
      @NonNull TextView titleMessage, @NonNull TextInputEditText txtSerialNumber) {
    this.rootView = rootView;
    this.bodyMessage = bodyMessage;
    this.bodyMessage2 = bodyMessage2;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.failureImg = failureImg;
    this.successImg = successImg;
    this.textInputSerialNumber = textInputSerialNumber;
    this.title = title;
    this.titleMessage = titleMessage;
    this.txtSerialNumber = txtSerialNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params. With true, the inflater would return
    // the parent instead of the inflated root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.image_dialog, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path can name exactly the view that
    // was missing.
    int id;
    // Labeled block: any missing view breaks out to the error path below instead of reaching the
    // return.
    missingId: {
      id = R.id.body_message;
      // The result type is taken from the local variable, so a view of a different class under
      // this id fails with a ClassCastException rather than returning null.
      TextView bodyMessage = ViewBindings.findChildViewById(rootView, id);
      if (bodyMessage == null) {
        break missingId;
      }

      id = R.id.body_message_2;
      TextView bodyMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (bodyMessage2 == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.failureImg;
      ImageView failureImg = ViewBindings.findChildViewById(rootView, id);
      if (failureImg == null) {
        break missingId;
      }

      id = R.id.successImg;
      ImageView successImg = ViewBindings.findChildViewById(rootView, id);
      if (successImg == null) {
        break missingId;
      }

      id = R.id.textInputSerialNumber;
      TextInputLayout textInputSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (textInputSerialNumber == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleMessage;
      TextView titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      id = R.id.txtSerialNumber;
      TextInputEditText txtSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtSerialNumber == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed.
      return new ImageDialogBinding((LinearLayout) rootView, bodyMessage, bodyMessage2, btnClose, btnConfirm, failureImg, successImg, textInputSerialNumber, title, titleMessage, txtSerialNumber);
    }
    // Example: if only txtSerialNumber is missing, id still holds R.id.txtSerialNumber, and its
    // full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
