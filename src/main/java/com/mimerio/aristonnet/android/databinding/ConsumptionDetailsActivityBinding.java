/*
 * Gives code typed access to the views of the consumption details layout, either by inflating that
 * layout or by attaching to a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.consumption_details_activity. The data binding library then builds the concrete
 * subclass, which fills the final fields through the protected constructor. The overloads without
 * a component argument supply DataBindingUtil.getDefaultComponent(), so the deprecated overloads
 * are needed only to pass a specific component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ConsumptionDetailsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final LinearLayout lytStackBarContainer;

  @NonNull
  public final LinearLayout lytTrendSwitch;

  @NonNull
  public final Spinner spPeriods;

  /**
   * Nested binding for the included toolbar layout, not a plain view; the toolbar's own views are
   * reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtPeriod;

  /**
   * Only a subclass can call this; _localFieldCount tells the base class how many observed local
   * fields, such as the toolbar binding, the subclass tracks.
   */
  protected ConsumptionDetailsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgLeft, ImageView imgRight,
      LinearLayout lytStackBarContainer, LinearLayout lytTrendSwitch, Spinner spPeriods,
      ToolbarEmptyBinding toolbar, TextView txtPeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.lytStackBarContainer = lytStackBarContainer;
    this.lytTrendSwitch = lytTrendSwitch;
    this.spPeriods = spPeriods;
    this.toolbar = toolbar;
    this.txtPeriod = txtPeriod;
  }

  @NonNull
  public static ConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers of the non-deprecated overload never handle one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what lets the library pick this binding's concrete subclass for the
    // inflated views.
    return ViewDataBinding.<ConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.consumption_details_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root carries no layout params
    // from a container.
    return ViewDataBinding.<ConsumptionDetailsActivityBinding>inflateInternal(inflater, R.layout.consumption_details_activity, null, false, component);
  }

  public static ConsumptionDetailsActivityBinding bind(@NonNull View view) {
    // Same default-component routing as inflate, for a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionDetailsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the generic result, relying on the layout id to make the library return this binding's
    // subclass.
    return (ConsumptionDetailsActivityBinding)bind(component, view, R.layout.consumption_details_activity);
  }
}
