/*
 * Exposes the new_plan_time_of_use_activity layout as typed fields: two buttons, a tab strip with
 * its pager, a warning text and the binding of an included toolbar. A subclass builds the instance
 * and supplies every field through the protected constructor. Callers obtain one through the
 * inflate overloads, which fall back to DataBindingUtil's default component, or through bind on a
 * view that is already inflated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for new_plan_time_of_use_activity. It declares no variables.
 */
public abstract class NewPlanTimeOfUseActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddNewSeason;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final ViewPager seasonPager;

  @NonNull
  public final TabLayout tabSeason;

  /**
   * This is a nested binding for the included toolbar_empty layout rather than a view. Its root
   * view is reached through its own binding.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView txtWarningLowTariff;

  /**
   * Fields are final and set once here. _localFieldCount tells the base class how many observables
   * to track, and the subclass passes 1 for the included toolbar binding.
   */
  protected NewPlanTimeOfUseActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddNewSeason, AppCompatButton btnUpload,
      ViewPager seasonPager, TabLayout tabSeason, ToolbarEmptyBinding toolbar,
      AppCompatTextView txtWarningLowTariff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddNewSeason = btnAddNewSeason;
    this.btnUpload = btnUpload;
    this.seasonPager = seasonPager;
    this.tabSeason = tabSeason;
    this.toolbar = toolbar;
    this.txtWarningLowTariff = txtWarningLowTariff;
  }

  @NonNull
  public static NewPlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewPlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only shapes the
    // layout parameters.
    return ViewDataBinding.<NewPlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.new_plan_time_of_use_activity, root, attachToRoot, component);
  }

  @NonNull
  public static NewPlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewPlanTimeOfUseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and without a parent; the caller attaches the returned root.
    return ViewDataBinding.<NewPlanTimeOfUseActivityBinding>inflateInternal(inflater, R.layout.new_plan_time_of_use_activity, null, false, component);
  }

  public static NewPlanTimeOfUseActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewPlanTimeOfUseActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the binder pick the class that matches this layout for view.
    return (NewPlanTimeOfUseActivityBinding)bind(component, view, R.layout.new_plan_time_of_use_activity);
  }
}
