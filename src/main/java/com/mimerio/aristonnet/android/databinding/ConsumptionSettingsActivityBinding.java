/*
 * Declares the typed view fields of the consumption_settings_activity layout and the static entry
 * points that create its binding. Every inflate overload ends in inflateInternal with that layout
 * id. The bind overloads cast what the base bind lookup returns for that layout id. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). All fields are final
 * and are set once in the protected constructor, which a subclass calls with views it has already
 * located in the inflated tree.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for consumption_settings_activity. It declares no variables.
 */
public abstract class ConsumptionSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CardView cardCurrencyName;

  @NonNull
  public final CardView cardGasType;

  @NonNull
  public final CardView cardGasUnit;

  @NonNull
  public final LinearLayout lytEnergyCost;

  @NonNull
  public final LinearLayout lytGasCost;

  /**
   * This field holds the binding of the included toolbar layout rather than a plain view, so that
   * layout's views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtCurrencyName;

  @NonNull
  public final EditText txtEnergyCost;

  @NonNull
  public final EditText txtGasCost;

  @NonNull
  public final TextView txtGasType;

  @NonNull
  public final TextView txtGasUnity;

  @NonNull
  public final TextView txtPrices;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve; the subclass
   * passes 1, for the toolbar. The view arguments are stored in the same order they are received.
   */
  protected ConsumptionSettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnConfirm, CardView cardCurrencyName,
      CardView cardGasType, CardView cardGasUnit, LinearLayout lytEnergyCost,
      LinearLayout lytGasCost, ToolbarEmptyBinding toolbar, TextView txtCurrencyName,
      EditText txtEnergyCost, EditText txtGasCost, TextView txtGasType, TextView txtGasUnity,
      TextView txtPrices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardCurrencyName = cardCurrencyName;
    this.cardGasType = cardGasType;
    this.cardGasUnit = cardGasUnit;
    this.lytEnergyCost = lytEnergyCost;
    this.lytGasCost = lytGasCost;
    this.toolbar = toolbar;
    this.txtCurrencyName = txtCurrencyName;
    this.txtEnergyCost = txtEnergyCost;
    this.txtGasCost = txtGasCost;
    this.txtGasType = txtGasType;
    this.txtGasUnity = txtGasUnity;
    this.txtPrices = txtPrices;
  }

  @NonNull
  public static ConsumptionSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload using the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With a null root, the view stays
    // detached and receives no layout params from a parent.
    return ViewDataBinding.<ConsumptionSettingsActivityBinding>inflateInternal(inflater, R.layout.consumption_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached view with the default component; the caller must add it to a parent if
    // it needs one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag keep the inflated view detached from any hierarchy.
    return ViewDataBinding.<ConsumptionSettingsActivityBinding>inflateInternal(inflater, R.layout.consumption_settings_activity, null, false, component);
  }

  public static ConsumptionSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsumptionSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding of an existing view under the consumption_settings_activity layout id
    // and casts it to this type.
    return (ConsumptionSettingsActivityBinding)bind(component, view, R.layout.consumption_settings_activity);
  }
}
