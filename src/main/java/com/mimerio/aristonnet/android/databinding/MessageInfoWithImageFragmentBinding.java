/*
 * View-binding holder for message_info_with_image_fragment, a popup layout with an image, a body
 * text, a title text and a button under a root LinearLayout. The inflate methods inflate the
 * layout and then call bind. bind finds the four required children by ID in the order image, body
 * text, button, title, and throws a NullPointerException naming the first one that is absent.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class MessageInfoWithImageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popupBodyImg;

  @NonNull
  public final AppCompatTextView popupBodyText;

  @NonNull
  public final Button popupButton;

  @NonNull
  public final TextView popupTitleTxt;

  private MessageInfoWithImageFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popupBodyImg, @NonNull AppCompatTextView popupBodyText,
      @NonNull Button popupButton, @NonNull TextView popupTitleTxt) {
    this.rootView = rootView;
    this.popupBodyImg = popupBodyImg;
    this.popupBodyText = popupBodyText;
    this.popupButton = popupButton;
    this.popupTitleTxt = popupTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInfoWithImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the popup root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageInfoWithImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the popup's own root; the view is added to parent
    // afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.message_info_with_image_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInfoWithImageFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popup_body_img;
      ImageView popupBodyImg = ViewBindings.findChildViewById(rootView, id);
      if (popupBodyImg == null) {
        break missingId;
      }

      id = R.id.popup_body_text;
      // The lookup result is cast to AppCompatTextView, so the view with this ID must be of that
      // type.
      AppCompatTextView popupBodyText = ViewBindings.findChildViewById(rootView, id);
      if (popupBodyText == null) {
        break missingId;
      }

      id = R.id.popup_button;
      Button popupButton = ViewBindings.findChildViewById(rootView, id);
      if (popupButton == null) {
        break missingId;
      }

      id = R.id.popup_title_txt;
      TextView popupTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (popupTitleTxt == null) {
        break missingId;
      }

      // All four lookups succeeded here, and rootView is cast to LinearLayout for the root field.
      return new MessageInfoWithImageFragmentBinding((LinearLayout) rootView, popupBodyImg,
          popupBodyText, popupButton, popupTitleTxt);
    }
    // id still holds the first ID not found, because each lookup assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
