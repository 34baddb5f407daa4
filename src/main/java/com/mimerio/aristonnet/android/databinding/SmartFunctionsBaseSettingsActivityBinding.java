/*
 * Gives typed access to the views of smart_functions_base_settings_activity without data binding:
 * inflate builds the view tree and bind looks up each required child by id. bind tries the ids one
 * after another inside a labeled block. The first lookup that returns null breaks out while id
 * still holds that id, and the code after the block turns it into a resource name for the
 * exception. The constructor is reached only when all thirteen lookups succeed, so every public
 * field is non-null. The child with id toolbar is wrapped in its own ToolbarEmptyBinding during
 * that same pass.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * Final and with a private constructor, so bind is the only way to get an instance.
 */
public final class SmartFunctionsBaseSettingsActivityBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; bind throws ClassCastException if the root has
   * another type. Holding it lets getRoot return the narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat btnSwitch;

  @NonNull
  public final ImageView imgBody;

  @NonNull
  public final LinearLayout lytMain;

  @NonNull
  public final LinearLayout lytTab1Btn;

  @NonNull
  public final LinearLayout lytTab2Btn;

  /**
   * A nested binding built from the child with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtSwitch;

  @NonNull
  public final TextView txtTab1Subtitle;

  @NonNull
  public final TextView txtTab1Title;

  @NonNull
  public final TextView txtTab2Subtitle;

  @NonNull
  public final TextView txtTab2Title;

  @NonNull
  public final TextView txtTitle;

  private SmartFunctionsBaseSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat btnSwitch, @NonNull ImageView imgBody, @NonNull LinearLayout lytMain,
      @NonNull LinearLayout lytTab1Btn, @NonNull LinearLayout lytTab2Btn,
      @NonNull ToolbarEmptyBinding toolbar, @NonNull TextView txtBody, @NonNull TextView txtSwitch,
      @NonNull TextView txtTab1Subtitle, @NonNull TextView txtTab1Title,
      @NonNull TextView txtTab2Subtitle, @NonNull TextView txtTab2Title,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.imgBody = imgBody;
    this.lytMain = lytMain;
    this.lytTab1Btn = lytTab1Btn;
    this.lytTab2Btn = lytTab2Btn;
    this.toolbar = toolbar;
    this.txtBody = txtBody;
    this.txtSwitch = txtSwitch;
    this.txtTab1Subtitle = txtTab1Subtitle;
    this.txtTab1Title = txtTab1Title;
    this.txtTab2Subtitle = txtTab2Subtitle;
    this.txtTab2Title = txtTab2Title;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, or the one that inflate created.
    return rootView;
  }

  @NonNull
  public static SmartFunctionsBaseSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the XML root's layout parameters are not applied against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartFunctionsBaseSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent is used only to resolve
    // layout parameters and addView below does the attaching. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.smart_functions_base_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing id throws only once root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static SmartFunctionsBaseSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps to the end of this block with id still set to the id that failed;
    // a successful run returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.btn_switch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.img_body;
      ImageView imgBody = ViewBindings.findChildViewById(rootView, id);
      if (imgBody == null) {
        break missingId;
      }

      id = R.id.lyt_main;
      LinearLayout lytMain = ViewBindings.findChildViewById(rootView, id);
      if (lytMain == null) {
        break missingId;
      }

      id = R.id.lyt_tab1_btn;
      LinearLayout lytTab1Btn = ViewBindings.findChildViewById(rootView, id);
      if (lytTab1Btn == null) {
        break missingId;
      }

      id = R.id.lyt_tab2_btn;
      LinearLayout lytTab2Btn = ViewBindings.findChildViewById(rootView, id);
      if (lytTab2Btn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound right after its lookup, before the later ids are checked; if a later id is missing,
      // this binding is simply discarded.
      ToolbarEmptyBinding binding_toolbar = ToolbarEmptyBinding.bind(toolbar);

      id = R.id.txt_body;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txt_Switch;
      TextView txtSwitch = ViewBindings.findChildViewById(rootView, id);
      if (txtSwitch == null) {
        break missingId;
      }

      id = R.id.txt_tab1_subtitle;
      TextView txtTab1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTab1Subtitle == null) {
        break missingId;
      }

      id = R.id.txt_tab1_title;
      TextView txtTab1Title = ViewBindings.findChildViewById(rootView, id);
      if (txtTab1Title == null) {
        break missingId;
      }

      id = R.id.txt_tab2_subtitle;
      TextView txtTab2Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTab2Subtitle == null) {
        break missingId;
      }

      id = R.id.txt_tab2_title;
      TextView txtTab2Title = ViewBindings.findChildViewById(rootView, id);
      if (txtTab2Title == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new SmartFunctionsBaseSettingsActivityBinding((LinearLayout) rootView, btnSwitch,
          imgBody, lytMain, lytTab1Btn, lytTab2Btn, binding_toolbar, txtBody, txtSwitch,
          txtTab1Subtitle, txtTab1Title, txtTab2Subtitle, txtTab2Title, txtTitle);
    }
    // id holds the last id tried. If txt_body is missing, for example, the message names txt_body
    // and not the seven ids found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
