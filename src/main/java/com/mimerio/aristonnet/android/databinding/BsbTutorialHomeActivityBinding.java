/*
 * Declares the typed view handles for the home tutorial layout, which has eight image views, six
 * containers and three text views, along with the static entry points that produce a binding. The
 * constructor assigns each final field from views a subclass has found. The inflate overloads
 * build the tree from R.layout.bsb_tutorial_home_activity, while the bind overloads wrap a tree
 * that is already inflated. Every overload without a component delegates to the one that takes a
 * component, supplying DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Abstract so that a subclass supplies the lookup of these views; every field is final and fixed
 * for the life of the binding.
 */
public abstract class BsbTutorialHomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final RelativeLayout bottomArrows;

  @NonNull
  public final RelativeLayout centerArrows;

  @NonNull
  public final LinearLayout centerView;

  @NonNull
  public final ImageView freccettaDx;

  @NonNull
  public final ImageView freccettaSx;

  @NonNull
  public final ImageView imgOnTheDrawerArrow;

  @NonNull
  public final ImageView imgOnTheLeftKnobArrow;

  @NonNull
  public final ImageView imgOnTheLeftTabArrow;

  @NonNull
  public final ImageView imgOnTheRightKnobArrow;

  @NonNull
  public final ImageView imgOnTheRightTabArrow;

  @NonNull
  public final RelativeLayout lytDrawer;

  @NonNull
  public final RelativeLayout lytTabArrows;

  /**
   * In the concrete subclass this field receives the layout's root LinearLayout from slot 0.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView txtChangeTemperature;

  @NonNull
  public final TextView txtChangeTemperature2;

  @NonNull
  public final TextView txtModality;

  /**
   * Parameters come in alphabetical order of field name, so subclasses must pass views in that
   * order and not in layout order; _localFieldCount is 0 in the implementation.
   */
  protected BsbTutorialHomeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowUp, RelativeLayout bottomArrows,
      RelativeLayout centerArrows, LinearLayout centerView, ImageView freccettaDx,
      ImageView freccettaSx, ImageView imgOnTheDrawerArrow, ImageView imgOnTheLeftKnobArrow,
      ImageView imgOnTheLeftTabArrow, ImageView imgOnTheRightKnobArrow,
      ImageView imgOnTheRightTabArrow, RelativeLayout lytDrawer, RelativeLayout lytTabArrows,
      LinearLayout mainView, TextView txtChangeTemperature, TextView txtChangeTemperature2,
      TextView txtModality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowUp = arrowUp;
    this.bottomArrows = bottomArrows;
    this.centerArrows = centerArrows;
    this.centerView = centerView;
    this.freccettaDx = freccettaDx;
    this.freccettaSx = freccettaSx;
    this.imgOnTheDrawerArrow = imgOnTheDrawerArrow;
    this.imgOnTheLeftKnobArrow = imgOnTheLeftKnobArrow;
    this.imgOnTheLeftTabArrow = imgOnTheLeftTabArrow;
    this.imgOnTheRightKnobArrow = imgOnTheRightKnobArrow;
    this.imgOnTheRightTabArrow = imgOnTheRightTabArrow;
    this.lytDrawer = lytDrawer;
    this.lytTabArrows = lytTabArrows;
    this.mainView = mainView;
    this.txtChangeTemperature = txtChangeTemperature;
    this.txtChangeTemperature2 = txtChangeTemperature2;
    this.txtModality = txtModality;
  }

  @NonNull
  public static BsbTutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so that any binding adapters registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbTutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added under root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<BsbTutorialHomeActivityBinding>inflateInternal(inflater, R.layout.bsb_tutorial_home_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BsbTutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation, for callers that have no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbTutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must add the root view to a hierarchy.
    return ViewDataBinding.<BsbTutorialHomeActivityBinding>inflateInternal(inflater, R.layout.bsb_tutorial_home_activity, null, false, component);
  }

  public static BsbTutorialHomeActivityBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsbTutorialHomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from bsb_tutorial_home_activity.
    return (BsbTutorialHomeActivityBinding)bind(component, view, R.layout.bsb_tutorial_home_activity);
  }
}
