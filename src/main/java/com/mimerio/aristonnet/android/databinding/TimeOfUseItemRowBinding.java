/*
 * Exposes the time_of_use_item_row layout, which holds two parallel sections, one for weekdays and
 * one for weekends, each made of a button, a constraint container, an image, a linear layout and a
 * RecyclerView. Callers get an instance from inflate for a fresh tree or from bind for a tree
 * already inflated; either way the data-binding library picks the concrete class by layout id and
 * returns it with every field set. The overloads without a component use the default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for time_of_use_item_row. It declares no variables.
 */
public abstract class TimeOfUseItemRowBinding extends ViewDataBinding {
  /**
   * Each weekday field has a weekend counterpart of the same type; fields and constructor
   * parameters are ordered alphabetically by name, not grouped by section.
   */
  @NonNull
  public final AppCompatButton btnAddWeekDay;

  @NonNull
  public final AppCompatButton btnAddWeekEnd;

  @NonNull
  public final ConstraintLayout containerTimeProgWeekDaysSubItemRow;

  @NonNull
  public final ConstraintLayout containerTimeProgWeekEndsSubItemRow;

  @NonNull
  public final AppCompatImageView imgOpenCloseWeekDays;

  @NonNull
  public final AppCompatImageView imgOpenCloseWeekEnds;

  @NonNull
  public final LinearLayout lytTimeWeekDaysProgBar;

  @NonNull
  public final LinearLayout lytTimeWeekEndsProgBar;

  /**
   * The lists are handed over just as located; nothing in this binding sets their adapters.
   */
  @NonNull
  public final RecyclerView recyclerWeekDays;

  @NonNull
  public final RecyclerView recyclerWeekEnds;

  /**
   * Subclass-only; the ten views arrive in the same order as the fields above and are stored
   * unchanged.
   */
  protected TimeOfUseItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnAddWeekDay, AppCompatButton btnAddWeekEnd,
      ConstraintLayout containerTimeProgWeekDaysSubItemRow,
      ConstraintLayout containerTimeProgWeekEndsSubItemRow, AppCompatImageView imgOpenCloseWeekDays,
      AppCompatImageView imgOpenCloseWeekEnds, LinearLayout lytTimeWeekDaysProgBar,
      LinearLayout lytTimeWeekEndsProgBar, RecyclerView recyclerWeekDays,
      RecyclerView recyclerWeekEnds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddWeekDay = btnAddWeekDay;
    this.btnAddWeekEnd = btnAddWeekEnd;
    this.containerTimeProgWeekDaysSubItemRow = containerTimeProgWeekDaysSubItemRow;
    this.containerTimeProgWeekEndsSubItemRow = containerTimeProgWeekEndsSubItemRow;
    this.imgOpenCloseWeekDays = imgOpenCloseWeekDays;
    this.imgOpenCloseWeekEnds = imgOpenCloseWeekEnds;
    this.lytTimeWeekDaysProgBar = lytTimeWeekDaysProgBar;
    this.lytTimeWeekEndsProgBar = lytTimeWeekEndsProgBar;
    this.recyclerWeekDays = recyclerWeekDays;
    this.recyclerWeekEnds = recyclerWeekEnds;
  }

  @NonNull
  public static TimeOfUseItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the deprecated overload below does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeOfUseItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds the concrete binding in one pass; attachToRoot
    // decides whether the new tree is added to root.
    return ViewDataBinding.<TimeOfUseItemRowBinding>inflateInternal(inflater, R.layout.time_of_use_item_row, root, attachToRoot, component);
  }

  @NonNull
  public static TimeOfUseItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeOfUseItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflate: the caller owns the returned root and must add it to a container itself.
    return ViewDataBinding.<TimeOfUseItemRowBinding>inflateInternal(inflater, R.layout.time_of_use_item_row, null, false, component);
  }

  public static TimeOfUseItemRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeOfUseItemRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a time_of_use_item_row layout.
    return (TimeOfUseItemRowBinding)bind(component, view, R.layout.time_of_use_item_row);
  }
}
