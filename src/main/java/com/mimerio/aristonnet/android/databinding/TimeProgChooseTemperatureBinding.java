/*
 * Gives typed access to the six required children of the time_prog_choose_temperature layout,
 * among them the txtTemp text input and the save and cancel buttons. inflate builds the layout and
 * delegates to bind. bind checks each id in a fixed order and builds the binding only when all of
 * them are present; otherwise it throws, naming the first absent id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.mimerio.aristonnet.android.R;

public final class TimeProgChooseTemperatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * Typed as RelativeLayout, as bind looks it up, so only ViewGroup and View methods are available
   * through this field.
   */
  @NonNull
  public final RelativeLayout btnTemp;

  @NonNull
  public final TextView popupBodyText;

  @NonNull
  public final TextView popupTitleTxt;

  @NonNull
  public final TextInputEditText txtTemp;

  /**
   * Reached only from bind, once every argument has been found non-null.
   */
  private TimeProgChooseTemperatureBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSave, @NonNull RelativeLayout btnTemp,
      @NonNull TextView popupBodyText, @NonNull TextView popupTitleTxt,
      @NonNull TextInputEditText txtTemp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnTemp = btnTemp;
    this.popupBodyText = popupBodyText;
    this.popupTitleTxt = popupTitleTxt;
    this.txtTemp = txtTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgChooseTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. Attachment happens below, so bind receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.time_prog_choose_temperature, parent, false);
    // Passing attachToParent true with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgChooseTemperatureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // The order fixes which id is reported: if both btnCancel and txtTemp are absent, only
    // btnCancel is named.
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

      id = R.id.btnTemp;
      RelativeLayout btnTemp = ViewBindings.findChildViewById(rootView, id);
      if (btnTemp == null) {
        break missingId;
      }

      id = R.id.popupBodyText;
      TextView popupBodyText = ViewBindings.findChildViewById(rootView, id);
      if (popupBodyText == null) {
        break missingId;
      }

      id = R.id.popupTitleTxt;
      TextView popupTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (popupTitleTxt == null) {
        break missingId;
      }

      id = R.id.txtTemp;
      TextInputEditText txtTemp = ViewBindings.findChildViewById(rootView, id);
      if (txtTemp == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, after all six lookups. A root of any other type
      // throws ClassCastException.
      return new TimeProgChooseTemperatureBinding((LinearLayout) rootView, btnCancel, btnSave,
          btnTemp, popupBodyText, popupTitleTxt, txtTemp);
    }
    // The message carries the resource name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
