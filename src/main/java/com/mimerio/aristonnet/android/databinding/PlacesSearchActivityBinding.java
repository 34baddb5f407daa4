/*
 * Binds the places search screen with plain view binding, without the data-binding runtime. bind
 * looks up the five child views by id and builds an immutable holder around the LinearLayout root.
 * It fails fast if any of those views is missing. inflate inflates the layout, optionally attaches
 * it to a parent, and then goes through bind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for places_search_activity.
 */
public final class PlacesSearchActivityBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final LinearLayout resultsList;

  @NonNull
  public final EditText widgetSearchBar;

  private PlacesSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton closeBtn,
      @NonNull ProgressBar progressLoader, @NonNull LinearLayout resultsList,
      @NonNull EditText widgetSearchBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeBtn = closeBtn;
    this.progressLoader = progressLoader;
    this.resultsList = resultsList;
    this.widgetSearchBar = widgetSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and nothing attached; the caller adds getRoot() to a hierarchy or sets it as
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned view is the layout's own root rather than
    // parent, which is what bind needs; parent only supplies the layout params.
    View root = inflater.inflate(R.layout.places_search_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view not found. The checks run from backButton to widgetSearchBar, and only the
    // first missing view is reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.progressLoader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.resultsList;
      LinearLayout resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.widgetSearchBar;
      EditText widgetSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetSearchBar == null) {
        break missingId;
      }

      // Reached only when all five views are found; the cast requires the root of
      // places_search_activity to be a LinearLayout.
      return new PlacesSearchActivityBinding((LinearLayout) rootView, backButton, closeBtn, progressLoader, resultsList, widgetSearchBar);
    }
    // Resources.getResourceName turns the numeric id into its full resource name for the message
    // and throws NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
