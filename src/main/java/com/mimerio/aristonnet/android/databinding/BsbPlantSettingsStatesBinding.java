/*
 * Declares the typed view handles for the plant states layout and the static entry points that
 * produce a binding for it. Each public field is set once in the constructor from views that a
 * subclass finds. The inflate overloads build R.layout.bsb_plant_settings_states through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is already
 * inflated. Every overload without a component passes DataBindingUtil.getDefaultComponent() on to
 * the overload that takes one.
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
 * Abstract so that a subclass supplies the view lookup; the fields are final and set only in the
 * constructor, so they cannot be swapped after binding.
 */
public abstract class BsbPlantSettingsStatesBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardFlameState;

  @NonNull
  public final CardView cardHeatingPumpState;

  @NonNull
  public final ImageView imgFlameState;

  @NonNull
  public final ImageView imgHeatingPump;

  @NonNull
  public final ImageView imgSingleCardState;

  @NonNull
  public final LinearLayout lytFlameState;

  @NonNull
  public final LinearLayout lytHeatingPump;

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
  public final TextView txtSingleCardState;

  @NonNull
  public final TextView txtTitleSingleCardState;

  /**
   * Parameters come in alphabetical order of field name, not layout order, so subclasses must pass
   * views in this order; _localFieldCount goes straight to ViewDataBinding and is 0 in the states
   * implementation.
   */
  protected BsbPlantSettingsStatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardFlameState, CardView cardHeatingPumpState, ImageView imgFlameState,
      ImageView imgHeatingPump, ImageView imgSingleCardState, LinearLayout lytFlameState,
      LinearLayout lytHeatingPump, LinearLayout lytMultiCard, LinearLayout lytSingleCard,
      CardView singleCardState, TextView txtFlameState, TextView txtHeatingPump,
      TextView txtSingleCardState, TextView txtTitleSingleCardState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardFlameState = cardFlameState;
    this.cardHeatingPumpState = cardHeatingPumpState;
    this.imgFlameState = imgFlameState;
    this.imgHeatingPump = imgHeatingPump;
    this.imgSingleCardState = imgSingleCardState;
    this.lytFlameState = lytFlameState;
    this.lytHeatingPump = lytHeatingPump;
    this.lytMultiCard = lytMultiCard;
    this.lytSingleCard = lytSingleCard;
    this.singleCardState = singleCardState;
    this.txtFlameState = txtFlameState;
    this.txtHeatingPump = txtHeatingPump;
    this.txtSingleCardState = txtSingleCardState;
    this.txtTitleSingleCardState = txtTitleSingleCardState;
  }

  @NonNull
  public static BsbPlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so that any binding adapters registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbPlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates with this layout's resource id; with attachToRoot true the inflated tree is added
    // under root, and with false root only supplies layout parameters.
    return ViewDataBinding.<BsbPlantSettingsStatesBinding>inflateInternal(inflater, R.layout.bsb_plant_settings_states, root, attachToRoot, component);
  }

  @NonNull
  public static BsbPlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation, for callers that have no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbPlantSettingsStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree is inflated detached and the caller must add the
    // root view to a hierarchy itself.
    return ViewDataBinding.<BsbPlantSettingsStatesBinding>inflateInternal(inflater, R.layout.bsb_plant_settings_states, null, false, component);
  }

  public static BsbPlantSettingsStatesBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsbPlantSettingsStatesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from bsb_plant_settings_states.
    return (BsbPlantSettingsStatesBinding)bind(component, view, R.layout.bsb_plant_settings_states);
  }
}
