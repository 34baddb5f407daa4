/*
 * Binds the label_with_checkbox layout by looking up its switch and two text views under a
 * LinearLayout root. inflate creates the tree and delegates to bind, and bind finds each child by
 * id and builds the holder. If a lookup fails, bind reports which id is missing by resource name
 * instead of returning a partial binding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * View binding for label_with_checkbox.
 */
public final class LabelWithCheckboxBinding implements ViewBinding {
  /**
   * Returned by getRoot. The view is cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swtGeofencingOn;

  @NonNull
  public final TextView txtLabel;

  @NonNull
  public final TextView txtMonitorThisDeviceOn;

  private LabelWithCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat swtGeofencingOn, @NonNull TextView txtLabel,
      @NonNull TextView txtMonitorThisDeviceOn) {
    this.rootView = rootView;
    this.swtGeofencingOn = swtGeofencingOn;
    this.txtLabel = txtLabel;
    this.txtMonitorThisDeviceOn = txtMonitorThisDeviceOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelWithCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelWithCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params. Adding the view is left to the next
    // lines, so passing true here would add it twice.
    View root = inflater.inflate(R.layout.label_with_checkbox, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelWithCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after any break, id names the view that was not
    // found.
    missingId: {
      id = R.id.swtGeofencingOn;
      SwitchCompat swtGeofencingOn = ViewBindings.findChildViewById(rootView, id);
      if (swtGeofencingOn == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtMonitorThisDeviceOn;
      TextView txtMonitorThisDeviceOn = ViewBindings.findChildViewById(rootView, id);
      if (txtMonitorThisDeviceOn == null) {
        break missingId;
      }

      // Reached only when all three views were found. This cast fails if the root is not a
      // LinearLayout.
      return new LabelWithCheckboxBinding((LinearLayout) rootView, swtGeofencingOn, txtLabel, txtMonitorThisDeviceOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with no txtLabel child, the message carries the full resource name of
    // R.id.txtLabel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
