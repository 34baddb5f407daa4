/*
 * Exposes the id-bearing views of the plant_settings_states layout as public final fields and
 * gives static ways to inflate that layout or bind an existing view of it. The views form four
 * state cards (flame, heating pump, resistance, Vmc), each with a CardView, ImageView and
 * TextView, plus a single-card group with its own card, icon, title and state text, and the two
 * LinearLayouts lytMultiCard and lytSingleCard. Subclasses locate the views and pass them to the
 * protected constructor, which only stores them. Overloads without a component pass on
 * DataBindingUtil's default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for plant_settings_states. It declares no variables.
 */
public abstract class PlantSettingsStatesBinding extends ViewDataBinding {
  /**
   * Flame card; it goes with imgFlameState and txtFlameState.
   */
  @NonNull
  public final CardView cardFlameState;

  /**
   * Heating pump card; its icon and text are imgHeatingPump and txtHeatingPump, which lack the
   * State suffix the other cards use.
   */
  @NonNull
  public final CardView cardHeatingPumpState;

  @NonNull
  public final CardView cardResistanceState;

  @NonNull
  public final CardView cardVmcState;

  @NonNull
  public final ImageView imgFlameState;

  @NonNull
  public final ImageView imgHeatingPump;

  @NonNull
  public final ImageView imgResistanceState;

  /**
   * Icon of the single card, apart from the four per-state icons.
   */
  @NonNull
  public final ImageView imgSingleCardState;

  @NonNull
  public final ImageView imgVmcState;

  /**
   * Neither container is shown or hidden here; their visibility is left to the code using the
   * binding.
   */
  @NonNull
  public final LinearLayout lytMultiCard;

  @NonNull
  public final LinearLayout lytSingleCard;

  @NonNull
  public final CardView singleCardState;

  @NonNull
  public final TextView txtFlameState;

  @NonNull
  public final TextView txtHeatingPump;

  @NonNull
  public final TextView txtResistanceState;

  @NonNull
  public final TextView txtSingleCardState;

  /**
   * Title of the single card, kept apart from txtSingleCardState, which holds its state text.
   */
  @NonNull
  public final TextView txtTitleSingleCardState;

  @NonNull
  public final TextView txtVmcState;

  /**
   * Parameters follow field order, not layout order. Many share a type (four CardViews, five
   * ImageViews, six TextViews), so a subclass that passes views in the wrong order still compiles
   * but assigns them to the wrong fields.
   */
  protected PlantSettingsStatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardFlameState, CardView cardHeatingPumpState, CardView cardResistanceState,
      CardView cardVmcState, ImageView imgFlameState, ImageView imgHeatingPump,
      ImageView imgResistanceState, ImageView imgSingleCardState, ImageView imgVmcState,
      LinearLayout lytMultiCard, LinearLayout lytSingleCard, CardView singleCardState,
      TextView txtFlameState, TextView txtHeatingPump, TextView txtResistanceState,
      TextView txtSingleCardState, TextView txtTitleSingleCardState, TextView txtVmcState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardFlameState = cardFlameState;
    this.cardHeatingPumpState = cardHeatingPumpState;
    this.cardResistanceState = cardResistanceState;
    this.cardVmcState = cardVmcState;
    this.imgFlameState = imgFlameState;
    this.imgHeatingPump = imgHeatingPump;
    this.imgResistanceState = imgResistanceState;
    this.imgSingleCardState = imgSingleCardState;
    this.imgVmcState = imgVmcState;
    this.lytMultiCard = lytMultiCard;
    this.lytSingleCard = lytSingleCard;
    this.singleCardState = singleCardState;
    this.txtFlameState = txtFlameState;
    this.txtHeatingPump = txtHeatingPump;
    this.txtResistanceState = txtResistanceState;
    this.txtSingleCardState = txtSingleCardState;
    this.txtTitleSingleCardState = txtTitleSingleCardState;
    this.txtVmcState = txtVmcState;
  }

  @NonNull
  public static PlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component; a non-null root lends layout parameters to the
    // inflated root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.plant_settings_states and returns the binding cast to this
    // type.
    return ViewDataBinding.<PlantSettingsStatesBinding>inflateInternal(inflater, R.layout.plant_settings_states, root, attachToRoot, component);
  }

  @NonNull
  public static PlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag leave the view without parent layout parameters.
    return ViewDataBinding.<PlantSettingsStatesBinding>inflateInternal(inflater, R.layout.plant_settings_states, null, false, component);
  }

  public static PlantSettingsStatesBinding bind(@NonNull View view) {
    // The view should be the root of a plant_settings_states layout, since that layout id drives
    // the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlantSettingsStatesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a PlantSettingsStatesBinding.
    return (PlantSettingsStatesBinding)bind(component, view, R.layout.plant_settings_states);
  }
}
