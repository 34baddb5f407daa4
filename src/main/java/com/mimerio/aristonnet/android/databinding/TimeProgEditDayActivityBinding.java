/*
 * Binds the time_prog_edit_day_activity layout to typed fields: add and remove controls, a
 * progress bar, a WebView and a toolbar subtree. inflate creates the layout and calls bind. bind
 * finds each required child in a fixed order, wraps the toolbar subtree in its own
 * ToolbarTimeProgBinding, and builds the binding only if every lookup succeeds. A missing view
 * stops the process with a NullPointerException that names its resource.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class TimeProgEditDayActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icoTutorial;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout lytAdd;

  @NonNull
  public final LinearLayout lytRemove;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * This field holds a nested binding rather than a view. bind creates it from the subtree found
   * under R.id.toolbar_time_prog, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarTimeProgBinding toolbarTimeProg;

  @NonNull
  public final TextView txtAdd;

  @NonNull
  public final TextView txtRemove;

  /**
   * The WebView is only located here; nothing in this class loads content into it or changes its
   * settings.
   */
  @NonNull
  public final WebView webView1;

  /**
   * Private, so every instance comes from bind, with the toolbar argument already bound.
   */
  private TimeProgEditDayActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icoTutorial, @NonNull ImageView imgAdd, @NonNull ImageView imgRemove,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout lytAdd,
      @NonNull LinearLayout lytRemove, @NonNull ProgressBar progressBar1,
      @NonNull RelativeLayout relativeLayout1, @NonNull ToolbarTimeProgBinding toolbarTimeProg,
      @NonNull TextView txtAdd, @NonNull TextView txtRemove, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.icoTutorial = icoTutorial;
    this.imgAdd = imgAdd;
    this.imgRemove = imgRemove;
    this.linearLayout1 = linearLayout1;
    this.lytAdd = lytAdd;
    this.lytRemove = lytRemove;
    this.progressBar1 = progressBar1;
    this.relativeLayout1 = relativeLayout1;
    this.toolbarTimeProg = toolbarTimeProg;
    this.txtAdd = txtAdd;
    this.txtRemove = txtRemove;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeProgEditDayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeProgEditDayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind always receives the layout root. A null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.time_prog_edit_day_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeProgEditDayActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // The lookup order also decides which id an error names: a layout lacking both imgAdd and
    // webView1 reports imgAdd.
    missingId: {
      id = R.id.icoTutorial;
      ImageView icoTutorial = ViewBindings.findChildViewById(rootView, id);
      if (icoTutorial == null) {
        break missingId;
      }

      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.lytAdd;
      LinearLayout lytAdd = ViewBindings.findChildViewById(rootView, id);
      if (lytAdd == null) {
        break missingId;
      }

      id = R.id.lytRemove;
      LinearLayout lytRemove = ViewBindings.findChildViewById(rootView, id);
      if (lytRemove == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.toolbar_time_prog;
      // Fetched as a plain View; its contents are typed by ToolbarTimeProgBinding rather than
      // here.
      View toolbarTimeProg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTimeProg == null) {
        break missingId;
      }
      // The toolbar is bound mid-sequence, before txtAdd is checked. Any exception from this call
      // therefore surfaces ahead of the checks on txtAdd, txtRemove and webView1.
      ToolbarTimeProgBinding binding_toolbarTimeProg = ToolbarTimeProgBinding.bind(toolbarTimeProg);

      id = R.id.txtAdd;
      TextView txtAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtAdd == null) {
        break missingId;
      }

      id = R.id.txtRemove;
      TextView txtRemove = ViewBindings.findChildViewById(rootView, id);
      if (txtRemove == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // Receives the nested toolbar binding, not the toolbar view, and casts the root to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new TimeProgEditDayActivityBinding((LinearLayout) rootView, icoTutorial, imgAdd,
          imgRemove, linearLayout1, lytAdd, lytRemove, progressBar1, relativeLayout1,
          binding_toolbarTimeProg, txtAdd, txtRemove, webView1);
    }
    // id still holds the value last assigned, which belongs to the missing view, because each
    // assignment comes before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
