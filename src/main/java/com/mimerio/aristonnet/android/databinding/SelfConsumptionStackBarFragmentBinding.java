/*
 * Abstract data-binding type for self_consumption_stack_bar_fragment, exposing a Button and an
 * MPAndroidChart CombinedChart as public final fields. The inflate overloads funnel to
 * inflateInternal with that layout id, and the bind overloads funnel to ViewDataBinding.bind;
 * overloads without a component use DataBindingUtil's default.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for self_consumption_stack_bar_fragment. It declares no variables.
 */
public abstract class SelfConsumptionStackBarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReadMore;

  @NonNull
  public final CombinedChart combinedChart;

  /**
   * Receives views already located by the concrete subclass; nothing here looks them up.
   */
  protected SelfConsumptionStackBarFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnReadMore, CombinedChart combinedChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadMore = btnReadMore;
    this.combinedChart = combinedChart;
  }

  @NonNull
  public static SelfConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component, so both paths
    // inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelfConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelfConsumptionStackBarFragmentBinding>inflateInternal(inflater, R.layout.self_consumption_stack_bar_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SelfConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelfConsumptionStackBarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the detached root, which the caller must add
    // to a hierarchy itself.
    return ViewDataBinding.<SelfConsumptionStackBarFragmentBinding>inflateInternal(inflater, R.layout.self_consumption_stack_bar_fragment, null, false, component);
  }

  public static SelfConsumptionStackBarFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelfConsumptionStackBarFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by this layout id; the cast holds only for a view inflated from
    // self_consumption_stack_bar_fragment.
    return (SelfConsumptionStackBarFragmentBinding)bind(component, view, R.layout.self_consumption_stack_bar_fragment);
  }
}
