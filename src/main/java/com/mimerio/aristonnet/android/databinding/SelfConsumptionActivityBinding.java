/*
 * Gives typed access to the widgets of the self_consumption_activity layout, and is the type
 * callers use to inflate or bind that layout. Each public field holds one widget from the inflated
 * tree. The protected constructor sets each field once, and none is reassigned. Every static
 * inflate and bind method ends in a library call that takes R.layout.self_consumption_activity;
 * the library then builds the concrete subclass, which fills the fields. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() along.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Abstract: the widget lookup and the dirty tracking live in SelfConsumptionActivityBindingImpl,
 * while callers hold this type and only read its fields.
 */
public abstract class SelfConsumptionActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnViewDetails;

  @NonNull
  public final ImageView cardFirstImage;

  @NonNull
  public final CardView cardTemp;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView hemFirstImage;

  @NonNull
  public final ImageView hemLeftArrows;

  @NonNull
  public final ImageView hemRightArrows;

  @NonNull
  public final ImageView hemSecondImage;

  @NonNull
  public final ImageView hemThirdImage;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final ConstraintLayout lytImages;

  @NonNull
  public final Spinner spPeriods;

  @NonNull
  public final SwitchCompat switchSelfConsumption;

  @NonNull
  public final TextView temperatureValue;

  /**
   * This is the binding object of an included layout, not a widget. The toolbar's views are
   * reached through its own fields, and the subclass forwards invalidation, pending checks and the
   * lifecycle owner to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvFactory;

  @NonNull
  public final AppCompatTextView tvFromNet;

  @NonNull
  public final AppCompatTextView tvFromNetDescription;

  @NonNull
  public final AppCompatTextView tvHeader;

  @NonNull
  public final AppCompatTextView tvHemSelfConsumptionState;

  @NonNull
  public final AppCompatTextView tvMonthHeader;

  @NonNull
  public final AppCompatTextView tvPercentValue;

  @NonNull
  public final AppCompatTextView tvScConsumed;

  @NonNull
  public final AppCompatTextView tvScConsumedDescription;

  @NonNull
  public final AppCompatTextView tvTotalConsumptionProduct;

  @NonNull
  public final AppCompatTextView tvTotalConsumptionProductDescription;

  @NonNull
  public final AppCompatTextView tvTreeCard;

  /**
   * Receives each widget already located by the subclass. The parameter order must match the casts
   * in the subclass's call. Neighbouring parameters of the same type, such as the five hem images
   * or the many AppCompatTextView arguments, would be swapped silently if reordered.
   */
  protected SelfConsumptionActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnViewDetails, ImageView cardFirstImage, CardView cardTemp, View divider,
      ImageView hemFirstImage, ImageView hemLeftArrows, ImageView hemRightArrows,
      ImageView hemSecondImage, ImageView hemThirdImage, AppCompatImageView ivEdit,
      ConstraintLayout lytImages, Spinner spPeriods, SwitchCompat switchSelfConsumption,
      TextView temperatureValue, ToolbarEmptyBinding toolbar, AppCompatTextView tvFactory,
      AppCompatTextView tvFromNet, AppCompatTextView tvFromNetDescription,
      AppCompatTextView tvHeader, AppCompatTextView tvHemSelfConsumptionState,
      AppCompatTextView tvMonthHeader, AppCompatTextView tvPercentValue,
      AppCompatTextView tvScConsumed, AppCompatTextView tvScConsumedDescription,
      AppCompatTextView tvTotalConsumptionProduct,
      AppCompatTextView tvTotalConsumptionProductDescription, AppCompatTextView tvTreeCard) {
    // _localFieldCount sizes the library's table of observed local fields; the subclass passes 1,
    // for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.cardFirstImage = cardFirstImage;
    this.cardTemp = cardTemp;
    this.divider = divider;
    this.hemFirstImage = hemFirstImage;
    this.hemLeftArrows = hemLeftArrows;
    this.hemRightArrows = hemRightArrows;
    this.hemSecondImage = hemSecondImage;
    this.hemThirdImage = hemThirdImage;
    this.ivEdit = ivEdit;
    this.lytImages = lytImages;
    this.spPeriods = spPeriods;
    this.switchSelfConsumption = switchSelfConsumption;
    this.temperatureValue = temperatureValue;
    this.toolbar = toolbar;
    this.tvFactory = tvFactory;
    this.tvFromNet = tvFromNet;
    this.tvFromNetDescription = tvFromNetDescription;
    this.tvHeader = tvHeader;
    this.tvHemSelfConsumptionState = tvHemSelfConsumptionState;
    this.tvMonthHeader = tvMonthHeader;
    this.tvPercentValue = tvPercentValue;
    this.tvScConsumed = tvScConsumed;
    this.tvScConsumedDescription = tvScConsumedDescription;
    this.tvTotalConsumptionProduct = tvTotalConsumptionProduct;
    this.tvTotalConsumptionProductDescription = tvTotalConsumptionProductDescription;
    this.tvTreeCard = tvTreeCard;
  }

  /**
   * Under the usual LayoutInflater contract, root supplies layout parameters, and the new view is
   * added to it only when attachToRoot is true.
   */
  @NonNull
  public static SelfConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library creates for it; the
    // type argument only fixes the static return type.
    return ViewDataBinding.<SelfConsumptionActivityBinding>inflateInternal(inflater, R.layout.self_consumption_activity, root, attachToRoot, component);
  }

  /**
   * With no parent supplied, the returned root view is detached and must be added to a container
   * by the caller.
   */
  @NonNull
  public static SelfConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SelfConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates without a parent and without attaching the result anywhere.
    return ViewDataBinding.<SelfConsumptionActivityBinding>inflateInternal(inflater, R.layout.self_consumption_activity, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated. That view must come from
   * self_consumption_activity, because the layout id is passed with it.
   */
  public static SelfConsumptionActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SelfConsumptionActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a general ViewDataBinding, hence the cast to this type.
    return (SelfConsumptionActivityBinding)bind(component, view, R.layout.self_consumption_activity);
  }
}
