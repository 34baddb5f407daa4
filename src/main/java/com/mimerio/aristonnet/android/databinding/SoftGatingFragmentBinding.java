/*
 * Wraps the soft_gating_fragment layout, whose root must be a RelativeLayout, in an object with
 * one final, typed field per view the code uses. A caller gets an instance either from inflate,
 * which inflates the layout, optionally adds it to a parent and then calls bind, or from bind on a
 * view that is already inflated. bind looks up nineteen child views by id in a fixed order and
 * either builds the binding in one constructor call or throws on the first id it cannot find. Once
 * built, the binding never changes, so the view hierarchy must not be swapped out underneath it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.aristonnet.android.R;

public final class SoftGatingFragmentBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBackToApp;

  @NonNull
  public final ImageButton btnCloseSoftGating;

  @NonNull
  public final Button btnSoftGatingDontKnow;

  @NonNull
  public final Button btnSoftGatingShare;

  @NonNull
  public final ImageView imgCommentDone;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView imgNoLike;

  @NonNull
  public final ImageView imgStars;

  @NonNull
  public final ConstraintLayout lytFirstScreen;

  @NonNull
  public final ConstraintLayout lytSecondScreen;

  @NonNull
  public final ConstraintLayout lytThirdScreen;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind casts the root itself
   * rather than looking up a child.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextInputLayout textInputComment;

  @NonNull
  public final EditText txtComment;

  @NonNull
  public final TextView txtHelpUs;

  @NonNull
  public final AppCompatTextView txtHowImprove;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final TextView txtThanksBody;

  @NonNull
  public final TextView txtThanksTitle;

  @NonNull
  public final AppCompatTextView txtUseful;

  /**
   * Private, so bind is the only way to build an instance, and bind passes a non-null value for
   * every field.
   */
  private SoftGatingFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBackToApp,
      @NonNull ImageButton btnCloseSoftGating, @NonNull Button btnSoftGatingDontKnow,
      @NonNull Button btnSoftGatingShare, @NonNull ImageView imgCommentDone,
      @NonNull ImageView imgLike, @NonNull ImageView imgNoLike, @NonNull ImageView imgStars,
      @NonNull ConstraintLayout lytFirstScreen, @NonNull ConstraintLayout lytSecondScreen,
      @NonNull ConstraintLayout lytThirdScreen, @NonNull RelativeLayout mainView,
      @NonNull TextInputLayout textInputComment, @NonNull EditText txtComment,
      @NonNull TextView txtHelpUs, @NonNull AppCompatTextView txtHowImprove,
      @NonNull TextView txtLike, @NonNull TextView txtThanksBody, @NonNull TextView txtThanksTitle,
      @NonNull AppCompatTextView txtUseful) {
    this.rootView = rootView;
    this.btnBackToApp = btnBackToApp;
    this.btnCloseSoftGating = btnCloseSoftGating;
    this.btnSoftGatingDontKnow = btnSoftGatingDontKnow;
    this.btnSoftGatingShare = btnSoftGatingShare;
    this.imgCommentDone = imgCommentDone;
    this.imgLike = imgLike;
    this.imgNoLike = imgNoLike;
    this.imgStars = imgStars;
    this.lytFirstScreen = lytFirstScreen;
    this.lytSecondScreen = lytSecondScreen;
    this.lytThirdScreen = lytThirdScreen;
    this.mainView = mainView;
    this.textInputComment = textInputComment;
    this.txtComment = txtComment;
    this.txtHelpUs = txtHelpUs;
    this.txtHowImprove = txtHowImprove;
    this.txtLike = txtLike;
    this.txtThanksBody = txtThanksBody;
    this.txtThanksTitle = txtThanksTitle;
    this.txtUseful = txtUseful;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching. The root view then gets no
   * layout params from a parent.
   */
  @NonNull
  public static SoftGatingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static SoftGatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching
    // happens on the next lines, so bind always receives the inflated root itself, whether or not
    // it was added.
    View root = inflater.inflate(R.layout.soft_gating_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftGatingFragmentBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried. When the block is left early, this is the id that failed,
    // and the error message uses it.
    int id;
    // Each lookup that returns null breaks out of this labeled block and skips the constructor.
    // Only the first missing id in this order is reported, even if later ones are missing too.
    missingId: {
      id = R.id.btnBackToApp;
      Button btnBackToApp = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToApp == null) {
        break missingId;
      }

      id = R.id.btnCloseSoftGating;
      ImageButton btnCloseSoftGating = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSoftGating == null) {
        break missingId;
      }

      id = R.id.btnSoftGatingDontKnow;
      Button btnSoftGatingDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnSoftGatingDontKnow == null) {
        break missingId;
      }

      id = R.id.btnSoftGatingShare;
      Button btnSoftGatingShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSoftGatingShare == null) {
        break missingId;
      }

      id = R.id.imgCommentDone;
      ImageView imgCommentDone = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentDone == null) {
        break missingId;
      }

      id = R.id.imgLike;
      ImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgNoLike;
      ImageView imgNoLike = ViewBindings.findChildViewById(rootView, id);
      if (imgNoLike == null) {
        break missingId;
      }

      id = R.id.imgStars;
      ImageView imgStars = ViewBindings.findChildViewById(rootView, id);
      if (imgStars == null) {
        break missingId;
      }

      id = R.id.lytFirstScreen;
      ConstraintLayout lytFirstScreen = ViewBindings.findChildViewById(rootView, id);
      if (lytFirstScreen == null) {
        break missingId;
      }

      id = R.id.lytSecondScreen;
      ConstraintLayout lytSecondScreen = ViewBindings.findChildViewById(rootView, id);
      if (lytSecondScreen == null) {
        break missingId;
      }

      id = R.id.lytThirdScreen;
      ConstraintLayout lytThirdScreen = ViewBindings.findChildViewById(rootView, id);
      if (lytThirdScreen == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a RelativeLayout.
      // This check happens only after all eleven earlier lookups have succeeded.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.textInputComment;
      TextInputLayout textInputComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputComment == null) {
        break missingId;
      }

      id = R.id.txtComment;
      EditText txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txtHelpUs;
      TextView txtHelpUs = ViewBindings.findChildViewById(rootView, id);
      if (txtHelpUs == null) {
        break missingId;
      }

      id = R.id.txtHowImprove;
      AppCompatTextView txtHowImprove = ViewBindings.findChildViewById(rootView, id);
      if (txtHowImprove == null) {
        break missingId;
      }

      id = R.id.txtLike;
      TextView txtLike = ViewBindings.findChildViewById(rootView, id);
      if (txtLike == null) {
        break missingId;
      }

      id = R.id.txtThanksBody;
      TextView txtThanksBody = ViewBindings.findChildViewById(rootView, id);
      if (txtThanksBody == null) {
        break missingId;
      }

      id = R.id.txtThanksTitle;
      TextView txtThanksTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtThanksTitle == null) {
        break missingId;
      }

      id = R.id.txtUseful;
      AppCompatTextView txtUseful = ViewBindings.findChildViewById(rootView, id);
      if (txtUseful == null) {
        break missingId;
      }

      // This point is reached only when every lookup found a view, so no field of the binding is
      // ever null.
      return new SoftGatingFragmentBinding((RelativeLayout) rootView, btnBackToApp,
          btnCloseSoftGating, btnSoftGatingDontKnow, btnSoftGatingShare, imgCommentDone, imgLike,
          imgNoLike, imgStars, lytFirstScreen, lytSecondScreen, lytThirdScreen, mainView,
          textInputComment, txtComment, txtHelpUs, txtHowImprove, txtLike, txtThanksBody,
          txtThanksTitle, txtUseful);
    }
    // Converts the numeric id into its resource name for the message. The local String may share
    // the name of the label because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if txtComment is absent but every earlier id was found, id still holds
    // R.id.txtComment, and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
