/*
 * Gives typed access to the plant_management_activity layout: the root ConstraintLayout, two
 * containers with their RecyclerViews, an add button, a guideline view and the binding of an
 * included toolbar_empty layout. A concrete subclass fills the final fields through the protected
 * constructor. The inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.plant_management_activity. bind wraps a view tree that already exists, using
 * DataBindingUtil's default component when none is passed.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

public abstract class PlantManagementActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout boilerSystem;

  @NonNull
  public final Button btnAddPlant;

  @NonNull
  public final LinearLayout heatingSystems;

  @NonNull
  public final ConstraintLayout rootLyt;

  @NonNull
  public final RecyclerView rvHeating;

  @NonNull
  public final RecyclerView rvWaterHeater;

  /**
   * A nested binding rather than a view; the toolbar's views are reached through its own fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final View viewGuideline;

  /**
   * Stores arguments by position. The two LinearLayout and two RecyclerView parameters could be
   * swapped without a compile error, which would silently wire the wrong list.
   */
  protected PlantManagementActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout boilerSystem, Button btnAddPlant,
      LinearLayout heatingSystems, ConstraintLayout rootLyt, RecyclerView rvHeating,
      RecyclerView rvWaterHeater, ToolbarEmptyBinding toolbar, View viewGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boilerSystem = boilerSystem;
    this.btnAddPlant = btnAddPlant;
    this.heatingSystems = heatingSystems;
    this.rootLyt = rootLyt;
    this.rvHeating = rvHeating;
    this.rvWaterHeater = rvWaterHeater;
    this.toolbar = toolbar;
    this.viewGuideline = viewGuideline;
  }

  @NonNull
  public static PlantManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the returned tree has no
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlantManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlantManagementActivityBinding>inflateInternal(inflater, R.layout.plant_management_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PlantManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlantManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach return the tree detached, with no container layout parameters
    // applied.
    return ViewDataBinding.<PlantManagementActivityBinding>inflateInternal(inflater, R.layout.plant_management_activity, null, false, component);
  }

  public static PlantManagementActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlantManagementActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.plant_management_activity.
    return (PlantManagementActivityBinding)bind(component, view, R.layout.plant_management_activity);
  }
}
