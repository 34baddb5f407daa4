/*
 * View-binding holder for maps_fragment. It keeps the root LinearLayout and final references to
 * sixteen views inside it: the map frame and wrappers, address, radius and suggestion texts, a
 * seek bar, satellite and search buttons, and postal-code and address input fields. Both inflate
 * methods end in bind, which looks up each required ID in turn and builds the object only when all
 * of them are found. A missing view stops the lookup and raises a NullPointerException naming that
 * resource, so a layout edit that drops or renames an ID fails at bind time.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.aristonnet.android.R;

public final class MapsFragmentBinding implements ViewBinding {
  /**
   * This field is private and returned by getRoot; bind fills it by casting the given root view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address2Text;

  @NonNull
  public final TextInputEditText address3Text;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final FrameLayout mapFrame;

  @NonNull
  public final LinearLayout mapWrapper;

  @NonNull
  public final TextView radiusText;

  @NonNull
  public final ImageButton satellite;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final LinearLayout searchWrapper;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout seekBarWrapper;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final TextView suggestionText;

  @NonNull
  public final TextInputLayout textInputPostalCode;

  @NonNull
  public final TextInputLayout textInputaddress3Text;

  @NonNull
  public final TextInputEditText txtPostalCode;

  private MapsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView address2Text,
      @NonNull TextInputEditText address3Text, @NonNull TextView addressText,
      @NonNull FrameLayout mapFrame, @NonNull LinearLayout mapWrapper,
      @NonNull TextView radiusText, @NonNull ImageButton satellite,
      @NonNull ImageButton searchButton, @NonNull LinearLayout searchWrapper,
      @NonNull SeekBar seekBar, @NonNull LinearLayout seekBarWrapper, @NonNull TextView subHeader,
      @NonNull TextView suggestionText, @NonNull TextInputLayout textInputPostalCode,
      @NonNull TextInputLayout textInputaddress3Text,
      @NonNull TextInputEditText txtPostalCode) {
    this.rootView = rootView;
    this.address2Text = address2Text;
    this.address3Text = address3Text;
    this.addressText = addressText;
    this.mapFrame = mapFrame;
    this.mapWrapper = mapWrapper;
    this.radiusText = radiusText;
    this.satellite = satellite;
    this.searchButton = searchButton;
    this.searchWrapper = searchWrapper;
    this.seekBar = seekBar;
    this.seekBarWrapper = seekBarWrapper;
    this.subHeader = subHeader;
    this.suggestionText = suggestionText;
    this.textInputPostalCode = textInputPostalCode;
    this.textInputaddress3Text = textInputaddress3Text;
    this.txtPostalCode = txtPostalCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent's layout params are still
    // applied, and bind receives the inflated root instead of the parent that inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.maps_fragment, parent, false);
    if (attachToParent) {
      // parent is used here only when attachToParent is true; a null parent combined with true
      // fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsFragmentBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    // This labelled block lets each failed lookup break straight to the error path below instead
    // of nesting the checks.
    missingId: {
      id = R.id.address2Text;
      TextView address2Text = ViewBindings.findChildViewById(rootView, id);
      if (address2Text == null) {
        break missingId;
      }

      id = R.id.address3Text;
      TextInputEditText address3Text = ViewBindings.findChildViewById(rootView, id);
      if (address3Text == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.mapFrame;
      FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.mapWrapper;
      LinearLayout mapWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapWrapper == null) {
        break missingId;
      }

      id = R.id.radiusText;
      TextView radiusText = ViewBindings.findChildViewById(rootView, id);
      if (radiusText == null) {
        break missingId;
      }

      id = R.id.satellite;
      ImageButton satellite = ViewBindings.findChildViewById(rootView, id);
      if (satellite == null) {
        break missingId;
      }

      // The search_button resource ID fills the searchButton field.
      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchWrapper;
      LinearLayout searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarWrapper;
      LinearLayout seekBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (seekBarWrapper == null) {
        break missingId;
      }

      id = R.id.subHeader;
      TextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.suggestionText;
      TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      id = R.id.textInputPostalCode;
      TextInputLayout textInputPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputPostalCode == null) {
        break missingId;
      }

      id = R.id.textInputaddress3Text;
      TextInputLayout textInputaddress3Text = ViewBindings.findChildViewById(rootView, id);
      if (textInputaddress3Text == null) {
        break missingId;
      }

      id = R.id.txtPostalCode;
      TextInputEditText txtPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (txtPostalCode == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; casting rootView throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new MapsFragmentBinding((LinearLayout) rootView, address2Text, address3Text,
          addressText, mapFrame, mapWrapper, radiusText, satellite, searchButton, searchWrapper,
          seekBar, seekBarWrapper, subHeader, suggestionText, textInputPostalCode,
          textInputaddress3Text, txtPostalCode);
    }
    // Turns the numeric ID into its resource name. For example, if seekBar is absent, the message
    // ends with the package name followed by :id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
