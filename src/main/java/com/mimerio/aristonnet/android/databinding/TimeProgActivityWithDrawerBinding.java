/*
 * Wraps the time_prog_activity_with_drawer layout, whose root is a LinearLayout, in typed fields.
 * Both inflate overloads pass the new tree to bind. bind finds drawerLayout, scrollView and
 * swipeGesture, then finds the included time_prog_body_activity view and wraps it with
 * TimeProgBodyActivityBinding.bind. The body fields are therefore shared in type with
 * TimeProgActivityBinding, and code written against timeProgBodyActivity works for either screen.
 * The fields are final and set once, by bind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgActivityWithDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TimeProgBodyActivityBinding timeProgBodyActivity;

  /**
   * Private, so bind is the sole source of instances and every field passed here has already been
   * found.
   */
  private TimeProgActivityWithDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeGesture,
      @NonNull TimeProgBodyActivityBinding timeProgBodyActivity) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.scrollView = scrollView;
    this.swipeGesture = swipeGesture;
    this.timeProgBodyActivity = timeProgBodyActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater supplies no parent layout params, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgActivityWithDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the LinearLayout itself.
    // Attaching is done separately below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.time_prog_activity_with_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgActivityWithDrawerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The drawer is checked first; if it is missing, the error names drawerLayout even when
      // later views are missing too.
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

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
      // Looked up as a plain View; the nested binding below supplies the typed access.
      View timeProgBodyActivity = ViewBindings.findChildViewById(rootView, id);
      if (timeProgBodyActivity == null) {
        break missingId;
      }
      // Throws if the included layout lacks one of its own required views, before this binding is
      // built.
      TimeProgBodyActivityBinding binding_timeProgBodyActivity = TimeProgBodyActivityBinding.bind(timeProgBodyActivity);

      // The cast requires a LinearLayout root; any other root type fails here.
      return new TimeProgActivityWithDrawerBinding((LinearLayout) rootView, drawerLayout,
          scrollView, swipeGesture, binding_timeProgBodyActivity);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
