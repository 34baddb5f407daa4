/*
 * Declares the typed handle for the slp_dhw_choose_temperature_activity layout. It exposes twelve
 * view and include fields, all fixed at construction, plus static factories. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id. The bind overloads wrap a
 * view that already holds the layout, and the concrete subclass fills the fields from the inflated
 * tree. Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * overload that takes one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

public abstract class SlpDhwChooseTemperatureActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  /**
   * Four fields hold bindings of the included temperature_card layout rather than raw views. Each
   * one is a separate instance with its own pending-bindings state.
   */
  @NonNull
  public final TemperatureCardBinding comfortCard;

  @NonNull
  public final LinearLayout lytButtons;

  @NonNull
  public final LinearLayout lytCards;

  @NonNull
  public final TemperatureCardBinding maxTempCard;

  @NonNull
  public final TemperatureCardBinding minTempCard;

  @NonNull
  public final TemperatureCardBinding reducedCard;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  /**
   * Binding of the included toolbar_empty layout, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount is the number of observable slots the base class tracks. The concrete
   * subclass passes 5, one for each included binding it watches.
   */
  protected SlpDhwChooseTemperatureActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      TemperatureCardBinding comfortCard, LinearLayout lytButtons, LinearLayout lytCards,
      TemperatureCardBinding maxTempCard, TemperatureCardBinding minTempCard,
      TemperatureCardBinding reducedCard, SwipeRefreshLayout swipeGesture,
      ToolbarEmptyBinding toolbar, TextView txtDescription, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.comfortCard = comfortCard;
    this.lytButtons = lytButtons;
    this.lytCards = lytCards;
    this.maxTempCard = maxTempCard;
    this.minTempCard = minTempCard;
    this.reducedCard = reducedCard;
    this.swipeGesture = swipeGesture;
    this.toolbar = toolbar;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SlpDhwChooseTemperatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpDhwChooseTemperatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and the tree is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<SlpDhwChooseTemperatureActivityBinding>inflateInternal(inflater, R.layout.slp_dhw_choose_temperature_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SlpDhwChooseTemperatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpDhwChooseTemperatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return ViewDataBinding.<SlpDhwChooseTemperatureActivityBinding>inflateInternal(inflater, R.layout.slp_dhw_choose_temperature_activity, null, false, component);
  }

  public static SlpDhwChooseTemperatureActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SlpDhwChooseTemperatureActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (SlpDhwChooseTemperatureActivityBinding)bind(component, view, R.layout.slp_dhw_choose_temperature_activity);
  }
}
