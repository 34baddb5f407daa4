/*
 * Gives typed access to the views of add_or_edit_season_activity: start-date and end-date cards
 * with a value text view in each, confirm and delete buttons, and the included toolbar binding.
 * Static inflate and bind pass this layout id to ViewDataBinding, which builds the object and
 * fills the final fields. Overloads lacking a component argument use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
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
 * Data-binding base for add_or_edit_season_activity. It declares no variables.
 */
public abstract class AddOrEditSeasonActivityBinding extends ViewDataBinding {
  /**
   * Set once by the constructor, like every field here.
   */
  @NonNull
  public final AppCompatButton btnConfirmDates;

  @NonNull
  public final AppCompatButton btnDeleteSeason;

  @NonNull
  public final CardView cardEndDate;

  /**
   * Card for the start date; its value is shown in tvStartDateValue, and the end date pairs
   * cardEndDate with tvEndDateValue.
   */
  @NonNull
  public final CardView cardStartDate;

  /**
   * Binding for the included toolbar_empty layout, not a plain view.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvEndDateValue;

  @NonNull
  public final AppCompatTextView tvStartDateValue;

  /**
   * Parameters are in alphabetical field order, which differs from the layout order of the views.
   */
  protected AddOrEditSeasonActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnConfirmDates, AppCompatButton btnDeleteSeason,
      CardView cardEndDate, CardView cardStartDate, ToolbarEmptyBinding toolbar,
      AppCompatTextView tvEndDateValue, AppCompatTextView tvStartDateValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmDates = btnConfirmDates;
    this.btnDeleteSeason = btnDeleteSeason;
    this.cardEndDate = cardEndDate;
    this.cardStartDate = cardStartDate;
    this.toolbar = toolbar;
    this.tvEndDateValue = tvEndDateValue;
    this.tvStartDateValue = tvStartDateValue;
  }

  @NonNull
  public static AddOrEditSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddOrEditSeasonActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_season_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AddOrEditSeasonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the result's root view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditSeasonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddOrEditSeasonActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_season_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, with no non-null annotation on the result.
   */
  public static AddOrEditSeasonActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddOrEditSeasonActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this type.
    return (AddOrEditSeasonActivityBinding)bind(component, view, R.layout.add_or_edit_season_activity);
  }
}
