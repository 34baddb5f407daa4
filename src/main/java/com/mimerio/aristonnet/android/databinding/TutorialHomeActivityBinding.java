/*
 * Holds typed references to the views of the tutorial_home_activity layout, with static factories
 * that create them through the AndroidX data-binding runtime. The abstract class only stores
 * views: a subclass finds them and passes them to the protected constructor, which writes each one
 * to a public final field. Each inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout's resource id, and bind ends in ViewDataBinding.bind. The overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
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
 * Fields are final and assigned once in the constructor, so the set of views in an instance never
 * changes after creation.
 */
public abstract class TutorialHomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowLeftMode;

  @NonNull
  public final ImageView arrowRightMode;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final ImageView arrowUp2;

  @NonNull
  public final RelativeLayout bottomArrows;

  @NonNull
  public final RelativeLayout centerArrows;

  @NonNull
  public final LinearLayout centerView;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgFlame;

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
  public final RelativeLayout lytFireplace;

  @NonNull
  public final RelativeLayout lytTabArrows;

  @NonNull
  public final RelativeLayout lytVirtZoneFlame;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView txtChangeTemperature;

  @NonNull
  public final TextView txtChooseRoom;

  @NonNull
  public final TextView txtFlameSubtitle;

  @NonNull
  public final TextView txtFlameTitle;

  @NonNull
  public final TextView txtHomeFireplace;

  @NonNull
  public final TextView txtModality;

  @NonNull
  public final TextView txtModalityDescription;

  @NonNull
  public final TextView txtTutorialMenu;

  @NonNull
  public final TextView txtTutorialMenuDescription;

  /**
   * Parameters are in alphabetical order, matching the field order, and a subclass must pass its
   * views in this same order. If two views of the same type were swapped in the call, each would
   * be stored under the other's name without any error.
   */
  protected TutorialHomeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowLeftMode, ImageView arrowRightMode, ImageView arrowUp,
      ImageView arrowUp2, RelativeLayout bottomArrows, RelativeLayout centerArrows,
      LinearLayout centerView, ImageView imgArrowDown, ImageView imgFlame,
      ImageView imgOnTheDrawerArrow, ImageView imgOnTheLeftKnobArrow, ImageView imgOnTheLeftTabArrow,
      ImageView imgOnTheRightKnobArrow, ImageView imgOnTheRightTabArrow,
      RelativeLayout lytDrawer, RelativeLayout lytFireplace, RelativeLayout lytTabArrows,
      RelativeLayout lytVirtZoneFlame, LinearLayout mainView, TextView txtChangeTemperature,
      TextView txtChooseRoom, TextView txtFlameSubtitle, TextView txtFlameTitle,
      TextView txtHomeFireplace, TextView txtModality, TextView txtModalityDescription,
      TextView txtTutorialMenu, TextView txtTutorialMenuDescription) {
    // Passes the component, the root view and the count of observable local fields to
    // ViewDataBinding before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftMode = arrowLeftMode;
    this.arrowRightMode = arrowRightMode;
    this.arrowUp = arrowUp;
    this.arrowUp2 = arrowUp2;
    this.bottomArrows = bottomArrows;
    this.centerArrows = centerArrows;
    this.centerView = centerView;
    this.imgArrowDown = imgArrowDown;
    this.imgFlame = imgFlame;
    this.imgOnTheDrawerArrow = imgOnTheDrawerArrow;
    this.imgOnTheLeftKnobArrow = imgOnTheLeftKnobArrow;
    this.imgOnTheLeftTabArrow = imgOnTheLeftTabArrow;
    this.imgOnTheRightKnobArrow = imgOnTheRightKnobArrow;
    this.imgOnTheRightTabArrow = imgOnTheRightTabArrow;
    this.lytDrawer = lytDrawer;
    this.lytFireplace = lytFireplace;
    this.lytTabArrows = lytTabArrows;
    this.lytVirtZoneFlame = lytVirtZoneFlame;
    this.mainView = mainView;
    this.txtChangeTemperature = txtChangeTemperature;
    this.txtChooseRoom = txtChooseRoom;
    this.txtFlameSubtitle = txtFlameSubtitle;
    this.txtFlameTitle = txtFlameTitle;
    this.txtHomeFireplace = txtHomeFireplace;
    this.txtModality = txtModality;
    this.txtModalityDescription = txtModalityDescription;
    this.txtTutorialMenu = txtTutorialMenu;
    this.txtTutorialMenuDescription = txtTutorialMenuDescription;
  }

  @NonNull
  public static TutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root using the default component; attachToRoot decides whether the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.tutorial_home_activity and returns the binding the
    // data-binding runtime maps to that layout, typed by the explicit type argument.
    return ViewDataBinding.<TutorialHomeActivityBinding>inflateInternal(inflater, R.layout.tutorial_home_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and forwards to the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is returned unattached.
    return ViewDataBinding.<TutorialHomeActivityBinding>inflateInternal(inflater, R.layout.tutorial_home_activity, null, false, component);
  }

  public static TutorialHomeActivityBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialHomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding for this view and layout id; the cast to this type
    // holds only for a view from tutorial_home_activity.
    return (TutorialHomeActivityBinding)bind(component, view, R.layout.tutorial_home_activity);
  }
}
