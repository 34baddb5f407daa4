/*
 * Base binding type for hybrid_mode_activity, holding two buttons, seven card views, seven text
 * views and the included toolbar binding. The protected constructor only stores whatever the
 * concrete subclass takes from the mapped view array. The static inflate and bind overloads create
 * an instance for this layout or attach one to an existing view. Overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for hybrid_mode_activity. It declares no variables.
 */
public abstract class HybridModeActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CardView cardCurrencyName;

  @NonNull
  public final CardView cardElectricityCost;

  @NonNull
  public final CardView cardGasCost;

  @NonNull
  public final CardView cardGasType;

  @NonNull
  public final CardView cardGasUnit;

  @NonNull
  public final CardView cardHybridMode;

  @NonNull
  public final CardView cardHybridSettings;

  /**
   * Binding of the included toolbar_empty layout, not a plain view; its inner views are reached
   * through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtCurrencyName;

  @NonNull
  public final TextView txtEnergyCost;

  @NonNull
  public final TextView txtGasCost;

  @NonNull
  public final TextView txtGasType;

  /**
   * The name is txtGasUnity while the card is cardGasUnit; both names are used as they stand in
   * the layout ids.
   */
  @NonNull
  public final TextView txtGasUnity;

  @NonNull
  public final TextView txtHybridMode;

  @NonNull
  public final TextView txtHybridSettings;

  /**
   * Parameters come in alphabetical field order, not layout order. Several parameters share a
   * type, so a subclass that passes two CardViews or two TextViews in swapped order still compiles
   * but fills the wrong fields.
   */
  protected HybridModeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnConfirm, CardView cardCurrencyName, CardView cardElectricityCost,
      CardView cardGasCost, CardView cardGasType, CardView cardGasUnit, CardView cardHybridMode,
      CardView cardHybridSettings, ToolbarEmptyBinding toolbar, TextView txtCurrencyName,
      TextView txtEnergyCost, TextView txtGasCost, TextView txtGasType, TextView txtGasUnity,
      TextView txtHybridMode, TextView txtHybridSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardCurrencyName = cardCurrencyName;
    this.cardElectricityCost = cardElectricityCost;
    this.cardGasCost = cardGasCost;
    this.cardGasType = cardGasType;
    this.cardGasUnit = cardGasUnit;
    this.cardHybridMode = cardHybridMode;
    this.cardHybridSettings = cardHybridSettings;
    this.toolbar = toolbar;
    this.txtCurrencyName = txtCurrencyName;
    this.txtEnergyCost = txtEnergyCost;
    this.txtGasCost = txtGasCost;
    this.txtGasType = txtGasType;
    this.txtGasUnity = txtGasUnity;
    this.txtHybridMode = txtHybridMode;
    this.txtHybridSettings = txtHybridSettings;
  }

  @NonNull
  public static HybridModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HybridModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The unchecked cast relies on R.layout.hybrid_mode_activity producing a binding of this type.
    return ViewDataBinding.<HybridModeActivityBinding>inflateInternal(inflater, R.layout.hybrid_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HybridModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HybridModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params apply and nothing is attached.
    return ViewDataBinding.<HybridModeActivityBinding>inflateInternal(inflater, R.layout.hybrid_mode_activity, null, false, component);
  }

  public static HybridModeActivityBinding bind(@NonNull View view) {
    // Uses the default component; call this only on a view inflated from hybrid_mode_activity,
    // because the deprecated overload casts the result.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HybridModeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast fails if the view came from a different layout.
    return (HybridModeActivityBinding)bind(component, view, R.layout.hybrid_mode_activity);
  }
}
