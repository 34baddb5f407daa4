/*
 * Holds typed references to the views of the tutorial_timeprog_activity layout, so callers can
 * reach them without doing their own lookups. inflate builds the view tree from that layout, adds
 * it to a parent if asked, and passes it to bind, which fetches every required child by id in a
 * fixed order. The first lookup that returns null ends the search and becomes a
 * NullPointerException naming that id. Only when all of them are found does bind call the private
 * constructor, which copies each view into a final field. The root must be a LinearLayout and is
 * exposed both by getRoot and as mainView.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * A view binding object for the {@code tutorial_timeprog_activity.xml} layout resource.
 */
@SuppressWarnings("deprecation")
public final class TutorialTimeprogActivityBinding implements ViewBinding {    private final LinearLayout rootView;

  @NonNull
  public final ImageView imgArrowDown1;

  @NonNull
  public final ImageView imgArrowDown2;

  @NonNull
  public final ImageView imgArrowDown3;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final RelativeLayout lytArrow;

  @NonNull
  public final RelativeLayout lytCopy;

  @NonNull
  public final RelativeLayout lytCopyScenario;

  @NonNull
  public final RelativeLayout lytCopyScenario2;

  @NonNull
  public final RelativeLayout lytCopyText;

  @NonNull
  public final RelativeLayout lytRightArrow;

  @NonNull
  public final RelativeLayout lytSaveScenario;

  @NonNull
  public final RelativeLayout lytSaveScenario2;

  @NonNull
  public final RelativeLayout lytScenari;

  @NonNull
  public final RelativeLayout lytSmartProg;

  @NonNull
  public final RelativeLayout lytSmartSwitch;

  /**
   * This field is a LinearLayout, while every other lyt field here is a RelativeLayout; bind looks
   * it up with the same type, so both must change together with the layout.
   */
  @NonNull
  public final LinearLayout lytSpacer2;

  @NonNull
  public final RelativeLayout lytTemperature;

  /**
   * Holds the same object as rootView, because bind takes it by casting the root rather than by
   * searching for it.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView saveScenarioSubTitle;

  @NonNull
  public final TextView saveScenarioSubTitle2;

  @NonNull
  public final TextView txtCopy;

  @NonNull
  public final TextView txtCopyScenario;

  @NonNull
  public final TextView txtCopyScenario2;

  @NonNull
  public final TextView txtCopyScenarioSubTitle;

  @NonNull
  public final TextView txtCopyScenarioSubTitle2;

  @NonNull
  public final TextView txtModality;

  @NonNull
  public final TextView txtSaveScenario2;

  @NonNull
  public final TextView txtScenari;

  @NonNull
  public final TextView txtSmartProg;

  @NonNull
  public final TextView txtTutorialScenariSubTitle;

  @NonNull
  public final TextView txtTutorialTemperature;

  @NonNull
  public final TextView txtTutorialTemperatureSubTitle;

  /**
   * Private, so the only way to build one is through bind, which has already checked every
   * argument for null; rootView is stored first, then each view in field order.
   */
  private TutorialTimeprogActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgArrowDown1,
      @NonNull ImageView imgArrowDown2, @NonNull ImageView imgArrowDown3, @NonNull ImageView imgCopy,
      @NonNull RelativeLayout lytArrow, @NonNull RelativeLayout lytCopy,
      @NonNull RelativeLayout lytCopyScenario, @NonNull RelativeLayout lytCopyScenario2,
      @NonNull RelativeLayout lytCopyText, @NonNull RelativeLayout lytRightArrow,
      @NonNull RelativeLayout lytSaveScenario, @NonNull RelativeLayout lytSaveScenario2,
      @NonNull RelativeLayout lytScenari, @NonNull RelativeLayout lytSmartProg,
      @NonNull RelativeLayout lytSmartSwitch, @NonNull LinearLayout lytSpacer2,
      @NonNull RelativeLayout lytTemperature, @NonNull LinearLayout mainView,
      @NonNull TextView saveScenarioSubTitle, @NonNull TextView saveScenarioSubTitle2,
      @NonNull TextView txtCopy, @NonNull TextView txtCopyScenario,
      @NonNull TextView txtCopyScenario2, @NonNull TextView txtCopyScenarioSubTitle,
      @NonNull TextView txtCopyScenarioSubTitle2, @NonNull TextView txtModality,
      @NonNull TextView txtSaveScenario2, @NonNull TextView txtScenari,
      @NonNull TextView txtSmartProg, @NonNull TextView txtTutorialScenariSubTitle,
      @NonNull TextView txtTutorialTemperature, @NonNull TextView txtTutorialTemperatureSubTitle) {
    this.rootView = rootView;
    this.imgArrowDown1 = imgArrowDown1;
    this.imgArrowDown2 = imgArrowDown2;
    this.imgArrowDown3 = imgArrowDown3;
    this.imgCopy = imgCopy;
    this.lytArrow = lytArrow;
    this.lytCopy = lytCopy;
    this.lytCopyScenario = lytCopyScenario;
    this.lytCopyScenario2 = lytCopyScenario2;
    this.lytCopyText = lytCopyText;
    this.lytRightArrow = lytRightArrow;
    this.lytSaveScenario = lytSaveScenario;
    this.lytSaveScenario2 = lytSaveScenario2;
    this.lytScenari = lytScenari;
    this.lytSmartProg = lytSmartProg;
    this.lytSmartSwitch = lytSmartSwitch;
    this.lytSpacer2 = lytSpacer2;
    this.lytTemperature = lytTemperature;
    this.mainView = mainView;
    this.saveScenarioSubTitle = saveScenarioSubTitle;
    this.saveScenarioSubTitle2 = saveScenarioSubTitle2;
    this.txtCopy = txtCopy;
    this.txtCopyScenario = txtCopyScenario;
    this.txtCopyScenario2 = txtCopyScenario2;
    this.txtCopyScenarioSubTitle = txtCopyScenarioSubTitle;
    this.txtCopyScenarioSubTitle2 = txtCopyScenarioSubTitle2;
    this.txtModality = txtModality;
    this.txtSaveScenario2 = txtSaveScenario2;
    this.txtScenari = txtScenari;
    this.txtSmartProg = txtSmartProg;
    this.txtTutorialScenariSubTitle = txtTutorialScenariSubTitle;
    this.txtTutorialTemperature = txtTutorialTemperature;
    this.txtTutorialTemperatureSubTitle = txtTutorialTemperatureSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTimeprogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTimeprogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_timeprog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTimeprogActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the construction at its end and reaches the error
    // path with id still set to the lookup that failed.
    missingId: {
      id = R.id.imgArrowDown1;
      // findChildViewById is generic, so its result is cast to the declared ImageView; a view of
      // another type under this id would throw ClassCastException here instead of the missing-view
      // error.
      ImageView imgArrowDown1 = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDown1 == null) {
        break missingId;
      }

      id = R.id.imgArrowDown2;
      ImageView imgArrowDown2 = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDown2 == null) {
        break missingId;
      }

      id = R.id.imgArrowDown3;
      ImageView imgArrowDown3 = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDown3 == null) {
        break missingId;
      }

      id = R.id.imgCopy;
      ImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.lytArrow;
      RelativeLayout lytArrow = ViewBindings.findChildViewById(rootView, id);
      if (lytArrow == null) {
        break missingId;
      }

      id = R.id.lytCopy;
      RelativeLayout lytCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytCopy == null) {
        break missingId;
      }

      id = R.id.lytCopyScenario;
      RelativeLayout lytCopyScenario = ViewBindings.findChildViewById(rootView, id);
      if (lytCopyScenario == null) {
        break missingId;
      }

      id = R.id.lytCopyScenario2;
      RelativeLayout lytCopyScenario2 = ViewBindings.findChildViewById(rootView, id);
      if (lytCopyScenario2 == null) {
        break missingId;
      }

      id = R.id.lytCopyText;
      RelativeLayout lytCopyText = ViewBindings.findChildViewById(rootView, id);
      if (lytCopyText == null) {
        break missingId;
      }

      id = R.id.lytRightArrow;
      RelativeLayout lytRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (lytRightArrow == null) {
        break missingId;
      }

      id = R.id.lytSaveScenario;
      RelativeLayout lytSaveScenario = ViewBindings.findChildViewById(rootView, id);
      if (lytSaveScenario == null) {
        break missingId;
      }

      id = R.id.lytSaveScenario2;
      RelativeLayout lytSaveScenario2 = ViewBindings.findChildViewById(rootView, id);
      if (lytSaveScenario2 == null) {
        break missingId;
      }

      id = R.id.lytScenari;
      RelativeLayout lytScenari = ViewBindings.findChildViewById(rootView, id);
      if (lytScenari == null) {
        break missingId;
      }

      id = R.id.lytSmartProg;
      RelativeLayout lytSmartProg = ViewBindings.findChildViewById(rootView, id);
      if (lytSmartProg == null) {
        break missingId;
      }

      id = R.id.lytSmartSwitch;
      RelativeLayout lytSmartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lytSmartSwitch == null) {
        break missingId;
      }

      id = R.id.lytSpacer2;
      LinearLayout lytSpacer2 = ViewBindings.findChildViewById(rootView, id);
      if (lytSpacer2 == null) {
        break missingId;
      }

      id = R.id.lytTemperature;
      RelativeLayout lytTemperature = ViewBindings.findChildViewById(rootView, id);
      if (lytTemperature == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of another type throws ClassCastException
      // here, but only after the seventeen lookups above have succeeded; an earlier missing id is
      // reported first.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.saveScenarioSubTitle;
      TextView saveScenarioSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (saveScenarioSubTitle == null) {
        break missingId;
      }

      id = R.id.saveScenarioSubTitle2;
      TextView saveScenarioSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (saveScenarioSubTitle2 == null) {
        break missingId;
      }

      id = R.id.txtCopy;
      TextView txtCopy = ViewBindings.findChildViewById(rootView, id);
      if (txtCopy == null) {
        break missingId;
      }

      id = R.id.txtCopyScenario;
      TextView txtCopyScenario = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyScenario == null) {
        break missingId;
      }

      id = R.id.txtCopyScenario2;
      TextView txtCopyScenario2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyScenario2 == null) {
        break missingId;
      }

      id = R.id.txtCopyScenarioSubTitle;
      TextView txtCopyScenarioSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyScenarioSubTitle == null) {
        break missingId;
      }

      id = R.id.txtCopyScenarioSubTitle2;
      TextView txtCopyScenarioSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyScenarioSubTitle2 == null) {
        break missingId;
      }

      id = R.id.txtModality;
      TextView txtModality = ViewBindings.findChildViewById(rootView, id);
      if (txtModality == null) {
        break missingId;
      }

      id = R.id.txtSaveScenario2;
      TextView txtSaveScenario2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSaveScenario2 == null) {
        break missingId;
      }

      id = R.id.txtScenari;
      TextView txtScenari = ViewBindings.findChildViewById(rootView, id);
      if (txtScenari == null) {
        break missingId;
      }

      id = R.id.txtSmartProg;
      TextView txtSmartProg = ViewBindings.findChildViewById(rootView, id);
      if (txtSmartProg == null) {
        break missingId;
      }

      // This id and the next two contain underscores, and they end up in camel-case locals and
      // fields, so a search by field name will not find these ids in the layout.
      id = R.id.txt_tutorial_scenariSubTitle;
      TextView txtTutorialScenariSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTutorialScenariSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_tutorial_temperature;
      TextView txtTutorialTemperature = ViewBindings.findChildViewById(rootView, id);
      if (txtTutorialTemperature == null) {
        break missingId;
      }

      id = R.id.txt_tutorial_temperatureSubTitle;
      TextView txtTutorialTemperatureSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTutorialTemperatureSubTitle == null) {
        break missingId;
      }

      // rootView is cast again here, and mainView came from the same root, so the first two
      // constructor arguments are one object.
      return new TutorialTimeprogActivityBinding((LinearLayout) rootView, imgArrowDown1,
          imgArrowDown2, imgArrowDown3, imgCopy, lytArrow, lytCopy, lytCopyScenario,
          lytCopyScenario2, lytCopyText, lytRightArrow, lytSaveScenario, lytSaveScenario2,
          lytScenari, lytSmartProg, lytSmartSwitch, lytSpacer2, lytTemperature, mainView,
          saveScenarioSubTitle, saveScenarioSubTitle2, txtCopy, txtCopyScenario, txtCopyScenario2,
          txtCopyScenarioSubTitle, txtCopyScenarioSubTitle2, txtModality, txtSaveScenario2,
          txtScenari, txtSmartProg, txtTutorialScenariSubTitle, txtTutorialTemperature,
          txtTutorialTemperatureSubTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:id/name
    // form, for example <package>:id/imgCopy when imgArrowDown1 to imgArrowDown3 were found but
    // imgCopy was not.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and inflate never hand back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
