/*
 * Wraps an inflated choose_bottom_sheet_item layout and keeps direct references to its child
 * views, so callers reach them without repeated lookups. Both inflate overloads end in bind. bind
 * finds the children by ID and throws a NullPointerException naming the first ID it cannot find;
 * the root view itself serves as btnScenario.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class ChooseBottomSheetItemBinding implements ViewBinding {
  /**
   * Same object as btnScenario, because bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnScenario;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final TextView lblTitle;

  private ChooseBottomSheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnScenario, @NonNull AppCompatImageView imgDelete,
      @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnScenario = btnScenario;
    this.imgDelete = imgDelete;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the view itself, so the returned root is the
    // item view and not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_bottom_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseBottomSheetItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's ID and
    // skips the return. For example, if lblTitle is absent, id is R.id.lblTitle and the exception
    // names that resource.
    missingId: {
      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout btnScenario = (ConstraintLayout) rootView;

      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      return new ChooseBottomSheetItemBinding((ConstraintLayout) rootView, btnScenario, imgDelete,
          lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
