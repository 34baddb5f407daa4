/*
 * Binds the views of the time_prog_body_activity layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and hands the new root to
 * bind. bind looks up each required child by id, checks that it is present, and passes them all to
 * the private constructor. A binding is produced only when every listed view exists; otherwise
 * bind throws before any object is built. All fields are final, so a binding keeps pointing at the
 * same view instances for its whole lifetime.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgBodyActivityBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind fills it by casting the supplied root view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeTemp;

  @NonNull
  public final ImageButton btnHideSmartSchedulingBanner;

  @NonNull
  public final TextView btnNameScenario;

  @NonNull
  public final Button btnSaveAsScenario;

  @NonNull
  public final Button btnScenario;

  @NonNull
  public final Button btnShowHideProgrammingInfo;

  @NonNull
  public final CardView cardSmartSchedulingBanner;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final LinearLayout lytExpander;

  /**
   * This is the same object as rootView, because bind reuses the root instead of searching for it.
   * A change made through either field affects one view.
   */
  @NonNull
  public final LinearLayout lytMain;

  @NonNull
  public final RelativeLayout lytNameScenario;

  @NonNull
  public final LinearLayout lytProgrammingInfo;

  @NonNull
  public final RelativeLayout lytSaveScenario;

  @NonNull
  public final RelativeLayout lytTopButtons;

  @NonNull
  public final View separator;

  private TimeProgBodyActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeTemp,
      @NonNull ImageButton btnHideSmartSchedulingBanner, @NonNull TextView btnNameScenario,
      @NonNull Button btnSaveAsScenario, @NonNull Button btnScenario,
      @NonNull Button btnShowHideProgrammingInfo, @NonNull CardView cardSmartSchedulingBanner,
      @NonNull ImageView imgSettings, @NonNull LinearLayout linearList,
      @NonNull LinearLayout lytExpander, @NonNull LinearLayout lytMain,
      @NonNull RelativeLayout lytNameScenario, @NonNull LinearLayout lytProgrammingInfo,
      @NonNull RelativeLayout lytSaveScenario, @NonNull RelativeLayout lytTopButtons,
      @NonNull View separator) {
    this.rootView = rootView;
    this.btnChangeTemp = btnChangeTemp;
    this.btnHideSmartSchedulingBanner = btnHideSmartSchedulingBanner;
    this.btnNameScenario = btnNameScenario;
    this.btnSaveAsScenario = btnSaveAsScenario;
    this.btnScenario = btnScenario;
    this.btnShowHideProgrammingInfo = btnShowHideProgrammingInfo;
    this.cardSmartSchedulingBanner = cardSmartSchedulingBanner;
    this.imgSettings = imgSettings;
    this.linearList = linearList;
    this.lytExpander = lytExpander;
    this.lytMain = lytMain;
    this.lytNameScenario = lytNameScenario;
    this.lytProgrammingInfo = lytProgrammingInfo;
    this.lytSaveScenario = lytSaveScenario;
    this.lytTopButtons = lytTopButtons;
    this.separator = separator;
  }

  /**
   * Returns the same instance that lytMain holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere. The caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static TimeProgBodyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgBodyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is always left to the explicit addView below, so bind receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.time_prog_body_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgBodyActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in a fixed order and stop at the first null. If several views are absent, only
    // the earliest in this sequence is named; for example, btnChangeTemp is reported ahead of
    // separator.
    missingId: {
      id = R.id.btnChangeTemp;
      Button btnChangeTemp = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeTemp == null) {
        break missingId;
      }

      id = R.id.btn_hide_smart_scheduling_banner;
      ImageButton btnHideSmartSchedulingBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnHideSmartSchedulingBanner == null) {
        break missingId;
      }

      id = R.id.btnNameScenario;
      TextView btnNameScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnNameScenario == null) {
        break missingId;
      }

      id = R.id.btnSaveAsScenario;
      Button btnSaveAsScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsScenario == null) {
        break missingId;
      }

      id = R.id.btnScenario;
      Button btnScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnScenario == null) {
        break missingId;
      }

      id = R.id.btnShowHideProgrammingInfo;
      Button btnShowHideProgrammingInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnShowHideProgrammingInfo == null) {
        break missingId;
      }

      id = R.id.cardSmartSchedulingBanner;
      CardView cardSmartSchedulingBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardSmartSchedulingBanner == null) {
        break missingId;
      }

      id = R.id.imgSettings;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      id = R.id.linearList;
      LinearLayout linearList = ViewBindings.findChildViewById(rootView, id);
      if (linearList == null) {
        break missingId;
      }

      id = R.id.lytExpander;
      LinearLayout lytExpander = ViewBindings.findChildViewById(rootView, id);
      if (lytExpander == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs after the first ten lookups succeed and
      // throws ClassCastException for any other type, before the remaining five ids are checked.
      LinearLayout lytMain = (LinearLayout) rootView;

      id = R.id.lytNameScenario;
      RelativeLayout lytNameScenario = ViewBindings.findChildViewById(rootView, id);
      if (lytNameScenario == null) {
        break missingId;
      }

      id = R.id.lytProgrammingInfo;
      LinearLayout lytProgrammingInfo = ViewBindings.findChildViewById(rootView, id);
      if (lytProgrammingInfo == null) {
        break missingId;
      }

      id = R.id.lytSaveScenario;
      RelativeLayout lytSaveScenario = ViewBindings.findChildViewById(rootView, id);
      if (lytSaveScenario == null) {
        break missingId;
      }

      id = R.id.lytTopButtons;
      RelativeLayout lytTopButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytTopButtons == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This line is reached only when all fifteen child lookups above succeeded. rootView is cast
      // again to fill the private root field.
      return new TimeProgBodyActivityBinding((LinearLayout) rootView, btnChangeTemp,
          btnHideSmartSchedulingBanner, btnNameScenario, btnSaveAsScenario, btnScenario,
          btnShowHideProgrammingInfo, cardSmartSchedulingBanner, imgSettings, linearList,
          lytExpander, lytMain, lytNameScenario, lytProgrammingInfo, lytSaveScenario, lytTopButtons,
          separator);
    }
    // getResourceName turns the numeric id into its resource name, so the message ends in
    // something like id/separator instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException, so callers that catch only other
    // exception types will not intercept this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
