/*
 * View-binding holder for message_modal_with_image_activity, a root LinearLayout with a close
 * icon, a body image, an inner layout, a body text and a toolbar title text. inflate builds the
 * layout and passes the root to bind. bind resolves the five IDs in order and either returns a
 * binding holding all of them or throws a NullPointerException naming the first ID it could not
 * find.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class MessageModalWithImageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView imgBody;

  /**
   * This inner LinearLayout is distinct from the private root returned by getRoot.
   */
  @NonNull
  public final LinearLayout lytMain;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtToolbarTitle;

  private MessageModalWithImageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconClose, @NonNull ImageView imgBody, @NonNull LinearLayout lytMain,
      @NonNull TextView txtBody, @NonNull TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.imgBody = imgBody;
    this.lytMain = lytMain;
    this.txtBody = txtBody;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageModalWithImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached and the XML root's layout params
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageModalWithImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind always receives its own root rather
    // than parent.
    View root = inflater.inflate(R.layout.message_modal_with_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageModalWithImageActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the error path can name the exact view that is
      // missing.
      id = R.id.iconClose;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.imgBody;
      ImageView imgBody = ViewBindings.findChildViewById(rootView, id);
      if (imgBody == null) {
        break missingId;
      }

      id = R.id.lytMain;
      LinearLayout lytMain = ViewBindings.findChildViewById(rootView, id);
      if (lytMain == null) {
        break missingId;
      }

      id = R.id.txtBody;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only if all five views exist; the root must be a LinearLayout or the cast throws.
      return new MessageModalWithImageActivityBinding((LinearLayout) rootView, iconClose, imgBody,
          lytMain, txtBody, txtToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws with the resource name of the ID left in id, for example the name ending in
    // :id/txtBody when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
