/*
 * Declares typed handles for the consumption_activity layout, namely buttons, cards, labels, two
 * LinearLayouts and two nested bindings, plus factories that inflate or bind the layout through
 * the data-binding library. The subclass supplies every final field through the protected
 * constructor in its parameter order, so adding or reordering a view means changing both this
 * signature and the subclass's super call. Public factories without a component delegate to the
 * deprecated ones with DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for consumption_activity. It declares no variables.
 */
public abstract class ConsumptionActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConsumptionDetails;

  @NonNull
  public final Button btnEnergySaving;

  @NonNull
  public final Button btnEnergyTips;

  @NonNull
  public final CardView cardDemandResponse;

  @NonNull
  public final CardView cardDonut;

  @NonNull
  public final CardView cardEnergySaving;

  @NonNull
  public final CardView cardPeakManagement;

  @NonNull
  public final CardView cardSelfConsumption;

  @NonNull
  public final CardView cardTou;

  @NonNull
  public final LinearLayout hemDescription;

  /**
   * Binding of an included layout; the subclass registers it as an observed field so its changes
   * propagate here.
   */
  @NonNull
  public final ConsumptionOverviewCardBinding lytConsumptionOverviewCard;

  @NonNull
  public final LinearLayout lytEnergyTips;

  /**
   * Also a binding rather than a view, but the subclass builds it from a single view with
   * ToolbarBinding.bind instead of mapping it as an include.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvDemandResponseStatus;

  @NonNull
  public final TextView tvPeakManagementState;

  @NonNull
  public final TextView tvSelfConsumptionState;

  @NonNull
  public final TextView tvTouState;

  @NonNull
  public final TextView txtBoilerElectricity;

  /**
   * Parameters after _localFieldCount are alphabetical by field name, not in layout order; the
   * subclass picks each one from its slot in the bindings array.
   */
  protected ConsumptionActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConsumptionDetails, Button btnEnergySaving, Button btnEnergyTips,
      CardView cardDemandResponse, CardView cardDonut, CardView cardEnergySaving,
      CardView cardPeakManagement, CardView cardSelfConsumption, CardView cardTou,
      LinearLayout hemDescription, ConsumptionOverviewCardBinding lytConsumptionOverviewCard,
      LinearLayout lytEnergyTips, ToolbarBinding toolbar, TextView tvDemandResponseStatus,
      TextView tvPeakManagementState, TextView tvSelfConsumptionState, TextView tvTouState,
      TextView txtBoilerElectricity) {
    // The observed-field count goes to the base; the subclass passes 1, for the overview card
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConsumptionDetails = btnConsumptionDetails;
    this.btnEnergySaving = btnEnergySaving;
    this.btnEnergyTips = btnEnergyTips;
    this.cardDemandResponse = cardDemandResponse;
    this.cardDonut = cardDonut;
    this.cardEnergySaving = cardEnergySaving;
    this.cardPeakManagement = cardPeakManagement;
    this.cardSelfConsumption = cardSelfConsumption;
    this.cardTou = cardTou;
    this.hemDescription = hemDescription;
    this.lytConsumptionOverviewCard = lytConsumptionOverviewCard;
    this.lytEnergyTips = lytEnergyTips;
    this.toolbar = toolbar;
    this.tvDemandResponseStatus = tvDemandResponseStatus;
    this.tvPeakManagementState = tvPeakManagementState;
    this.tvSelfConsumptionState = tvSelfConsumptionState;
    this.tvTouState = tvTouState;
    this.txtBoilerElectricity = txtBoilerElectricity;
  }

  @NonNull
  public static ConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.consumption_activity and returns the binding the component
    // maps to that layout.
    return ViewDataBinding.<ConsumptionActivityBinding>inflateInternal(inflater, R.layout.consumption_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root is returned detached, and root layout params from the XML
    // are not applied.
    return ViewDataBinding.<ConsumptionActivityBinding>inflateInternal(inflater, R.layout.consumption_activity, null, false, component);
  }

  public static ConsumptionActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the layout id; the cast assumes the view was inflated from
    // consumption_activity.
    return (ConsumptionActivityBinding)bind(component, view, R.layout.consumption_activity);
  }
}
