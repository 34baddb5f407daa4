/*
 * Holds the Toolbar root of toolbar_logo and its back icon. Both inflate overloads create the tree
 * unattached, add it to the parent if asked, and then delegate to bind. bind looks up the single
 * child by id and either returns the binding or throws, naming the missing id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for toolbar_logo: a back icon beside the logo.
 */
public final class ToolbarLogoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView iconToolbarBack;

  private ToolbarLogoBinding(@NonNull Toolbar rootView, @NonNull ImageView iconToolbarBack) {
    this.rootView = rootView;
    this.iconToolbarBack = iconToolbarBack;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; a null parent is allowed only when
    // attachToParent is false, because addView is called on the parent.
    View root = inflater.inflate(R.layout.toolbar_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLogoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block, so a failed lookup breaks out with id still holding R.id.iconToolbarBack for
    // the error message.
    missingId: {
      id = R.id.iconToolbarBack;
      ImageView iconToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (iconToolbarBack == null) {
        break missingId;
      }

      // The root view must be a Toolbar for this cast to succeed.
      return new ToolbarLogoBinding((Toolbar) rootView, iconToolbarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
