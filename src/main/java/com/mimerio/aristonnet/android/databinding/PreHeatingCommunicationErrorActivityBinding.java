/*
 * Inflates pre_heating_communication_error_activity and wraps its root LinearLayout together with
 * a ToolbarEmptyBinding for the toolbar view. inflate always inflates detached and adds the view
 * to parent itself only when asked, then bind finds the toolbar child and builds the instance. If
 * the toolbar view is missing, bind throws instead of returning a partial binding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for pre_heating_communication_error_activity.
 */
public final class PreHeatingCommunicationErrorActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  private PreHeatingCommunicationErrorActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarEmptyBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreHeatingCommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreHeatingCommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned View as the layout root rather than the parent, so
    // bind receives the right view.
    View root = inflater.inflate(R.layout.pre_heating_communication_error_activity, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreHeatingCommunicationErrorActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still set, so the exception names
    // the exact missing view.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarEmptyBinding binding_toolbar = ToolbarEmptyBinding.bind(toolbar);

      // The cast assumes that the view passed in is the layout's LinearLayout root.
      return new PreHeatingCommunicationErrorActivityBinding((LinearLayout) rootView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a root with no R.id.toolbar child gives the message prefix followed by that id's
    // full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
