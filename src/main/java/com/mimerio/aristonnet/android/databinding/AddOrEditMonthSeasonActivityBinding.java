/*
 * Gives typed access to the views of add_or_edit_month_season_activity: a month card and a day
 * card, each with a value text view, an add-or-update button and the included toolbar binding. The
 * static inflate and bind methods pass this layout id to ViewDataBinding, which builds the object
 * and fills these final fields. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for add_or_edit_month_season_activity. It declares no variables.
 */
public abstract class AddOrEditMonthSeasonActivityBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view tree found for this layout.
   */
  @NonNull
  public final AppCompatButton btnAddOrUpdateSeason;

  @NonNull
  public final CardView cardDay;

  @NonNull
  public final CardView cardMonth;

  /**
   * Binding for the included toolbar_empty layout; its views are reached through this object.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Text view inside the day card; tvMonthValue plays the same part inside the month card.
   */
  @NonNull
  public final AppCompatTextView tvDayValue;

  @NonNull
  public final AppCompatTextView tvMonthValue;

  /**
   * Parameters follow the field names in alphabetical order, not the order of the views in the
   * layout.
   */
  protected AddOrEditMonthSeasonActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddOrUpdateSeason, CardView cardDay,
      CardView cardMonth, ToolbarEmptyBinding toolbar, AppCompatTextView tvDayValue,
      AppCompatTextView tvMonthValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddOrUpdateSeason = btnAddOrUpdateSeason;
    this.cardDay = cardDay;
    this.cardMonth = cardMonth;
    this.toolbar = toolbar;
    this.tvDayValue = tvDayValue;
    this.tvMonthValue = tvMonthValue;
  }

  @NonNull
  public static AddOrEditMonthSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false the parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditMonthSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddOrEditMonthSeasonActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_month_season_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AddOrEditMonthSeasonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditMonthSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddOrEditMonthSeasonActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_month_season_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the result carries no non-null annotation.
   */
  public static AddOrEditMonthSeasonActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddOrEditMonthSeasonActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this type.
    return (AddOrEditMonthSeasonActivityBinding)bind(component, view, R.layout.add_or_edit_month_season_activity);
  }
}
