/*
 * Wraps the time_prog_activity layout, whose root is a ScrollView, in typed fields. inflate builds
 * the tree and passes it to bind, which locates scrollView and swipeGesture. It then locates the
 * included time_prog_body_activity subtree and binds it with TimeProgBodyActivityBinding.bind, so
 * the body's own views are reached through the nested binding. Lookups run in a fixed order, and
 * the first missing view aborts with an exception.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TimeProgBodyActivityBinding timeProgBodyActivity;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private TimeProgActivityBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeGesture,
      @NonNull TimeProgBodyActivityBinding timeProgBodyActivity) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.swipeGesture = swipeGesture;
    this.timeProgBodyActivity = timeProgBodyActivity;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand when asked, so the ScrollView itself is what
    // gets bound.
    View root = inflater.inflate(R.layout.time_prog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeGesture;
      SwipeRefreshLayout swipeGesture = ViewBindings.findChildViewById(rootView, id);
      if (swipeGesture == null) {
        break missingId;
      }

      id = R.id.time_prog_body_activity;
      // Held as a plain View because its typed wrapper comes from the nested bind below.
      View timeProgBodyActivity = ViewBindings.findChildViewById(rootView, id);
      if (timeProgBodyActivity == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and throws with its own missing
      // ID if one is absent. Only the include's root is checked here.
      TimeProgBodyActivityBinding binding_timeProgBodyActivity = TimeProgBodyActivityBinding.bind(timeProgBodyActivity);

      // The cast fails if the layout's root is not a ScrollView.
      return new TimeProgActivityBinding((ScrollView) rootView, scrollView, swipeGesture,
          binding_timeProgBodyActivity);
    }
    // Reports the ID of the lookup that broke out, as its package:type/name resource string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
