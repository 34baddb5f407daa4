/*
 * Finds the views of the Wi-Fi connecting step by id, without data binding, and keeps them as
 * final fields under a ConstraintLayout root. inflate always inflates without attaching, adds the
 * result to the parent itself when asked, and then hands the tree to bind. bind looks up seven
 * required children in a fixed order and creates the object only when every one is found.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class WificfgWifiConnectingStepFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCircleExt;

  @NonNull
  public final ImageView imgCircleInt;

  @NonNull
  public final ImageView imgCircleMed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView wificfgDontLeaveApp;

  /**
   * Private, so callers must go through bind and its checks, and every held instance has all
   * fields set.
   */
  private WificfgWifiConnectingStepFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCircleExt, @NonNull ImageView imgCircleInt,
      @NonNull ImageView imgCircleMed, @NonNull ProgressBar progressBar,
      @NonNull TextView txtProgress, @NonNull TextView txtTitle,
      @NonNull TextView wificfgDontLeaveApp) {
    this.rootView = rootView;
    this.imgCircleExt = imgCircleExt;
    this.imgCircleInt = imgCircleInt;
    this.imgCircleMed = imgCircleMed;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
    this.wificfgDontLeaveApp = wificfgDontLeaveApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WificfgWifiConnectingStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WificfgWifiConnectingStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: parent still supplies layout
    // parameters, and the add is done explicitly below.
    View root = inflater.inflate(R.layout.wificfg_wifi_connecting_step_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WificfgWifiConnectingStepFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the exception below and skips the
    // remaining lookups.
    missingId: {
      id = R.id.imgCircleExt;
      // Only views below rootView are searched, not rootView itself.
      ImageView imgCircleExt = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleExt == null) {
        break missingId;
      }

      id = R.id.imgCircleInt;
      ImageView imgCircleInt = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleInt == null) {
        break missingId;
      }

      id = R.id.imgCircleMed;
      ImageView imgCircleMed = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleMed == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.wificfgDontLeaveApp;
      TextView wificfgDontLeaveApp = ViewBindings.findChildViewById(rootView, id);
      if (wificfgDontLeaveApp == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new WificfgWifiConnectingStepFragmentBinding((ConstraintLayout) rootView, imgCircleExt,
          imgCircleInt, imgCircleMed, progressBar, txtProgress, txtTitle, wificfgDontLeaveApp);
    }
    // Gives the full resource name, for example "com.mimerio.aristonnet.android:id/txtTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if txtProgress is absent, id still holds R.id.txtProgress at the break, so the
    // message names that view even though the first four lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
