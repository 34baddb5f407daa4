/*
 * Holds typed references to the views of the tutorial_consumption_details_activity layout, and
 * offers static factories that build them through the AndroidX data-binding runtime. The class is
 * abstract: a subclass finds the views and passes them to the protected constructor, which stores
 * each one in a public final field. The inflate overloads inflate the layout resource through
 * ViewDataBinding.inflateInternal, while bind attaches to a view that was already inflated. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones that take it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class TutorialConsumptionDetailsActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout centralDateLayout;

  @NonNull
  public final ImageView columnsArrow;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RelativeLayout graphColumnsLayout;

  @NonNull
  public final ImageView leftArrow;

  /**
   * This is also the binding's root view: the subclass fills it from slot 0 of its bindings array,
   * the slot kept for the root.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final ImageView switchArrow;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final TextView txtColumnsDescription;

  @NonNull
  public final TextView txtColumnsTitle;

  @NonNull
  public final TextView txtDateTitle;

  @NonNull
  public final TextView txtSpinnerTitle;

  @NonNull
  public final TextView txtSwitchTitle;

  /**
   * Each view argument is written once to its field, so a subclass must pass its views in exactly
   * this parameter order. _localFieldCount goes to ViewDataBinding, which uses it for the
   * observable fields it watches.
   */
  protected TutorialConsumptionDetailsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout centralDateLayout, ImageView columnsArrow,
      FrameLayout frame, RelativeLayout graphColumnsLayout, ImageView leftArrow,
      LinearLayout mainView, ImageView rightArrow, ImageView spinnerArrow,
      RelativeLayout spinnerLayout, ImageView switchArrow, RelativeLayout switchLayout,
      TextView txtColumnsDescription, TextView txtColumnsTitle, TextView txtDateTitle,
      TextView txtSpinnerTitle, TextView txtSwitchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centralDateLayout = centralDateLayout;
    this.columnsArrow = columnsArrow;
    this.frame = frame;
    this.graphColumnsLayout = graphColumnsLayout;
    this.leftArrow = leftArrow;
    this.mainView = mainView;
    this.rightArrow = rightArrow;
    this.spinnerArrow = spinnerArrow;
    this.spinnerLayout = spinnerLayout;
    this.switchArrow = switchArrow;
    this.switchLayout = switchLayout;
    this.txtColumnsDescription = txtColumnsDescription;
    this.txtColumnsTitle = txtColumnsTitle;
    this.txtDateTitle = txtDateTitle;
    this.txtSpinnerTitle = txtSpinnerTitle;
    this.txtSwitchTitle = txtSwitchTitle;
  }

  @NonNull
  public static TutorialConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Works like the four-argument overload but uses the default component; attachToRoot true adds
    // the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TutorialConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.tutorial_consumption_details_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is not attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TutorialConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.tutorial_consumption_details_activity, null, false, component);
  }

  public static TutorialConsumptionDetailsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialConsumptionDetailsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id and view; the cast holds only
    // for a view inflated from tutorial_consumption_details_activity.
    return (TutorialConsumptionDetailsActivityBinding)bind(component, view, R.layout.tutorial_consumption_details_activity);
  }
}
