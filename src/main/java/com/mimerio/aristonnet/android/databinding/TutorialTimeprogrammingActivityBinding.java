/*
 * Holds typed references to the views of the tutorial_timeprogramming_activity layout. inflate
 * builds the tree without attaching it, adds it to the parent when asked, and hands the root to
 * bind. bind looks up each required child by id and throws a NullPointerException naming the first
 * one that is absent; otherwise it passes all of them to the private constructor. The root must be
 * a LinearLayout and is exposed both by getRoot and by the mainView field.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * A view binding object for the {@code tutorial_timeprogramming_activity.xml} layout resource.
 */
@SuppressWarnings("deprecation")
public final class TutorialTimeprogrammingActivityBinding implements ViewBinding {    private final LinearLayout rootView;

  /**
   * All five lyt fields are LinearLayout, and bind looks each one up with that type; a view of
   * another type under these ids throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout lytEditProg;

  @NonNull
  public final LinearLayout lytSave;

  @NonNull
  public final LinearLayout lytSaveScenario;

  @NonNull
  public final LinearLayout lytScenari;

  @NonNull
  public final LinearLayout lytTemperature;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView txtEditProg;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtSaveScenario;

  @NonNull
  public final TextView txtScenari;

  @NonNull
  public final TextView txtTemperture;

  /**
   * Reached only from bind after every lookup has succeeded; it stores the root first, then the
   * views in field order.
   */
  private TutorialTimeprogrammingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lytEditProg, @NonNull LinearLayout lytSave,
      @NonNull LinearLayout lytSaveScenario, @NonNull LinearLayout lytScenari,
      @NonNull LinearLayout lytTemperature, @NonNull LinearLayout mainView,
      @NonNull TextView txtEditProg, @NonNull TextView txtSave, @NonNull TextView txtSaveScenario,
      @NonNull TextView txtScenari, @NonNull TextView txtTemperture) {
    this.rootView = rootView;
    this.lytEditProg = lytEditProg;
    this.lytSave = lytSave;
    this.lytSaveScenario = lytSaveScenario;
    this.lytScenari = lytScenari;
    this.lytTemperature = lytTemperature;
    this.mainView = mainView;
    this.txtEditProg = txtEditProg;
    this.txtSave = txtSave;
    this.txtSaveScenario = txtSaveScenario;
    this.txtScenari = txtScenari;
    this.txtTemperture = txtTemperture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTimeprogrammingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTimeprogrammingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_timeprogramming_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTimeprogrammingActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lytEditProg;
      LinearLayout lytEditProg = ViewBindings.findChildViewById(rootView, id);
      if (lytEditProg == null) {
        break missingId;
      }

      id = R.id.lytSave;
      LinearLayout lytSave = ViewBindings.findChildViewById(rootView, id);
      if (lytSave == null) {
        break missingId;
      }

      id = R.id.lytSaveScenario;
      LinearLayout lytSaveScenario = ViewBindings.findChildViewById(rootView, id);
      if (lytSaveScenario == null) {
        break missingId;
      }

      id = R.id.lytScenari;
      LinearLayout lytScenari = ViewBindings.findChildViewById(rootView, id);
      if (lytScenari == null) {
        break missingId;
      }

      id = R.id.lytTemperature;
      LinearLayout lytTemperature = ViewBindings.findChildViewById(rootView, id);
      if (lytTemperature == null) {
        break missingId;
      }

      // Cast rather than searched for, since findChildViewById only looks below rootView; a root
      // that is not a LinearLayout throws ClassCastException here, after the five container
      // lookups have succeeded.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.txtEditProg;
      TextView txtEditProg = ViewBindings.findChildViewById(rootView, id);
      if (txtEditProg == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtSaveScenario;
      TextView txtSaveScenario = ViewBindings.findChildViewById(rootView, id);
      if (txtSaveScenario == null) {
        break missingId;
      }

      id = R.id.txtScenari;
      TextView txtScenari = ViewBindings.findChildViewById(rootView, id);
      if (txtScenari == null) {
        break missingId;
      }

      id = R.id.txtTemperture;
      TextView txtTemperture = ViewBindings.findChildViewById(rootView, id);
      if (txtTemperture == null) {
        break missingId;
      }

      return new TutorialTimeprogrammingActivityBinding((LinearLayout) rootView, lytEditProg,
          lytSave, lytSaveScenario, lytScenari, lytTemperature, mainView, txtEditProg, txtSave,
          txtSaveScenario, txtScenari, txtTemperture);
    }
    // Runs only after a break, and turns the failing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
