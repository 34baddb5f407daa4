/*
 * Plain view binding for generic_bottom_sheet_item, which exposes no child views, only its root
 * ConstraintLayout. inflate inflates without attaching and adds the root to the parent when asked;
 * bind checks for null and wraps the root.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for generic_bottom_sheet_item.
 */
public final class GenericBottomSheetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GenericBottomSheetItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself; attaching, if wanted, happens below,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.generic_bottom_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericBottomSheetItemBinding bind(@NonNull View rootView) {
    // A null root fails at once with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException unless rootView is a ConstraintLayout.
    return new GenericBottomSheetItemBinding((ConstraintLayout) rootView);
  }
}
