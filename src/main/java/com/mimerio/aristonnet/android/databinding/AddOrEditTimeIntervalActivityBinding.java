/*
 * Gives typed access to the views of add_or_edit_time_interval_activity: three cards for the start
 * hour, end hour and tariff, each holding a header, a value view and a placeholder, plus
 * add-or-update and delete buttons and the included toolbar binding. The static inflate and bind
 * methods pass this layout id to ViewDataBinding, which builds the object and fills these final
 * fields. Overloads without a component argument use DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads that take one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for add_or_edit_time_interval_activity. It declares no variables.
 */
public abstract class AddOrEditTimeIntervalActivityBinding extends ViewDataBinding {
  /**
   * Set once by the constructor; none of these fields change later.
   */
  @NonNull
  public final AppCompatButton btnAddOrUpdateTimeSlot;

  @NonNull
  public final AppCompatButton btnDeleteTimeSlot;

  /**
   * Card for the start hour; its header, time and placeholder are tvFromHourHeader, tvFromHourTime
   * and tvFromHourPlaceholder.
   */
  @NonNull
  public final CardView cardFromHour;

  /**
   * Card for the tariff, grouping tvTariffHeader, tvTariffValue and tvTariffPlaceholder.
   */
  @NonNull
  public final CardView cardTariff;

  /**
   * Card for the end hour, grouping the three tvToHour views.
   */
  @NonNull
  public final CardView cardToHour;

  /**
   * Binding for the included toolbar_empty layout rather than a view.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvFromHourHeader;

  @NonNull
  public final AppCompatTextView tvFromHourPlaceholder;

  @NonNull
  public final AppCompatTextView tvFromHourTime;

  @NonNull
  public final AppCompatTextView tvTariffHeader;

  @NonNull
  public final AppCompatTextView tvTariffPlaceholder;

  /**
   * An EditText, not an AppCompatTextView like the other tv fields, so the tariff is typed in.
   */
  @NonNull
  public final EditText tvTariffValue;

  @NonNull
  public final AppCompatTextView tvToHourHeader;

  @NonNull
  public final AppCompatTextView tvToHourPlaceholder;

  @NonNull
  public final AppCompatTextView tvToHourTime;

  /**
   * Parameters follow alphabetical field order, which is not the layout order of the views.
   */
  protected AddOrEditTimeIntervalActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddOrUpdateTimeSlot,
      AppCompatButton btnDeleteTimeSlot, CardView cardFromHour, CardView cardTariff,
      CardView cardToHour, ToolbarEmptyBinding toolbar, AppCompatTextView tvFromHourHeader,
      AppCompatTextView tvFromHourPlaceholder, AppCompatTextView tvFromHourTime,
      AppCompatTextView tvTariffHeader, AppCompatTextView tvTariffPlaceholder,
      EditText tvTariffValue, AppCompatTextView tvToHourHeader,
      AppCompatTextView tvToHourPlaceholder, AppCompatTextView tvToHourTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddOrUpdateTimeSlot = btnAddOrUpdateTimeSlot;
    this.btnDeleteTimeSlot = btnDeleteTimeSlot;
    this.cardFromHour = cardFromHour;
    this.cardTariff = cardTariff;
    this.cardToHour = cardToHour;
    this.toolbar = toolbar;
    this.tvFromHourHeader = tvFromHourHeader;
    this.tvFromHourPlaceholder = tvFromHourPlaceholder;
    this.tvFromHourTime = tvFromHourTime;
    this.tvTariffHeader = tvTariffHeader;
    this.tvTariffPlaceholder = tvTariffPlaceholder;
    this.tvTariffValue = tvTariffValue;
    this.tvToHourHeader = tvToHourHeader;
    this.tvToHourPlaceholder = tvToHourPlaceholder;
    this.tvToHourTime = tvToHourTime;
  }

  @NonNull
  public static AddOrEditTimeIntervalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditTimeIntervalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddOrEditTimeIntervalActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_time_interval_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AddOrEditTimeIntervalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddOrEditTimeIntervalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddOrEditTimeIntervalActivityBinding>inflateInternal(inflater, R.layout.add_or_edit_time_interval_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the result has no non-null annotation.
   */
  public static AddOrEditTimeIntervalActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddOrEditTimeIntervalActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this type.
    return (AddOrEditTimeIntervalActivityBinding)bind(component, view, R.layout.add_or_edit_time_interval_activity);
  }
}
