/*
 * Gives typed references to the Toolbar root of the toolbar layout and to its five child views, so
 * callers skip repeated id lookups. Both inflate overloads build the view tree without attaching
 * it, add it to the parent when asked, and then hand the root to bind. bind looks up each child by
 * id in a fixed order and either returns a binding with every field set or throws, naming the
 * first id it could not find. The fields are final and are set once in the private constructor, so
 * a binding can only be obtained through inflate or bind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for toolbar, the toolbar of the screens with the drawer: burger icon, title (text
 * or image), tutorial and settings icons.
 */
public final class ToolbarBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which casts it to Toolbar, so the layout root must be a
   * Toolbar for a binding to be built.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView icoToolbarSettings;

  @NonNull
  public final ImageView icoToolbarTitle;

  @NonNull
  public final ImageView icoTutorial;

  @NonNull
  public final ImageView iconToolbarBurger;

  @NonNull
  public final TextView txtToolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView icoToolbarSettings,
      @NonNull ImageView icoToolbarTitle, @NonNull ImageView icoTutorial,
      @NonNull ImageView iconToolbarBurger, @NonNull TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.icoToolbarSettings = icoToolbarSettings;
    this.icoToolbarTitle = icoToolbarTitle;
    this.icoTutorial = icoTutorial;
    this.iconToolbarBurger = iconToolbarBurger;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout root itself rather than the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // view that was not found, and the lines after the block turn that id into the error.
    missingId: {
      id = R.id.icoToolbarSettings;
      ImageView icoToolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (icoToolbarSettings == null) {
        break missingId;
      }

      id = R.id.icoToolbarTitle;
      ImageView icoToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (icoToolbarTitle == null) {
        break missingId;
      }

      id = R.id.icoTutorial;
      ImageView icoTutorial = ViewBindings.findChildViewById(rootView, id);
      if (icoTutorial == null) {
        break missingId;
      }

      id = R.id.iconToolbarBurger;
      ImageView iconToolbarBurger = ViewBindings.findChildViewById(rootView, id);
      if (iconToolbarBurger == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast relies on the root view being a
      // Toolbar.
      return new ToolbarBinding((Toolbar) rootView, icoToolbarSettings, icoToolbarTitle, icoTutorial, iconToolbarBurger, txtToolbarTitle);
    }
    // Example: if icoTutorial is absent, the settings and title icons are found, the block breaks
    // with id equal to R.id.icoTutorial, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
