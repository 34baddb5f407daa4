/*
 * Declares the typed view fields for the choose_temperature_activity_body layout: three included
 * temperature-card bindings plus title and description text. Every static inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.choose_temperature_activity_body. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Concrete instances come from
 * ChooseTemperatureActivityBodyBindingImpl, whose constructor fills these final fields.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ChooseTemperatureActivityBodyBinding extends ViewDataBinding {
  @NonNull
  public final TemperatureCardBinding comfortCard;

  @NonNull
  public final TemperatureCardBinding manualCard;

  @NonNull
  public final TemperatureCardBinding reducedCard;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks, and it goes to
   * ViewDataBinding unchanged.
   */
  protected ChooseTemperatureActivityBodyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemperatureCardBinding comfortCard, TemperatureCardBinding manualCard,
      TemperatureCardBinding reducedCard, TextView txtDescription, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comfortCard = comfortCard;
    this.manualCard = manualCard;
    this.reducedCard = reducedCard;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ChooseTemperatureActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it; the type argument only fixes the return type.
    return ViewDataBinding.<ChooseTemperatureActivityBodyBinding>inflateInternal(inflater, R.layout.choose_temperature_activity_body, root, attachToRoot, component);
  }

  @NonNull
  public static ChooseTemperatureActivityBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseTemperatureActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching, so the caller must add
    // getRoot() to a hierarchy itself.
    return ViewDataBinding.<ChooseTemperatureActivityBodyBinding>inflateInternal(inflater, R.layout.choose_temperature_activity_body, null, false, component);
  }

  public static ChooseTemperatureActivityBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseTemperatureActivityBodyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding for the view under this layout ID, so the
    // result is cast to this type.
    return (ChooseTemperatureActivityBodyBinding)bind(component, view, R.layout.choose_temperature_activity_body);
  }
}
