/*
 * Declares the typed views of slider_activity_body, plus static methods to inflate that layout or
 * bind to an existing copy of it. All of them call ViewDataBinding with
 * R.layout.slider_activity_body, and the overloads without a component take DataBindingUtil's
 * default. The three slider fields hold SlpSliderBinding objects rather than views and may be
 * null. The constructor sets every field once, after a subclass has located the views.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for slider_activity_body. It declares no variables.
 */
public abstract class SliderActivityBodyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * Null when the layout has no view in the comfort slider's slot, and the other two slider fields
   * behave the same way. Callers must check them before use.
   */
  @Nullable
  public final SlpSliderBinding comfortSlider;

  /**
   * Holds the container of the two buttons.
   */
  @NonNull
  public final LinearLayout lytButtons;

  @Nullable
  public final SlpSliderBinding manualSlider;

  @Nullable
  public final SlpSliderBinding reducedSlider;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * Subclasses call this after locating the views. _localFieldCount reserves observable slots, and
   * the subclass passes 0.
   */
  protected SliderActivityBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnOk, SlpSliderBinding comfortSlider, LinearLayout lytButtons,
      SlpSliderBinding manualSlider, SlpSliderBinding reducedSlider, TextView txtDescription,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.comfortSlider = comfortSlider;
    this.lytButtons = lytButtons;
    this.manualSlider = manualSlider;
    this.reducedSlider = reducedSlider;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SliderActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Continues in the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true, and root may be null.
    return ViewDataBinding.<SliderActivityBodyBinding>inflateInternal(inflater, R.layout.slider_activity_body, root, attachToRoot, component);
  }

  @NonNull
  public static SliderActivityBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Continues in the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SliderActivityBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches, and inflates without a parent.
    return ViewDataBinding.<SliderActivityBodyBinding>inflateInternal(inflater, R.layout.slider_activity_body, null, false, component);
  }

  public static SliderActivityBodyBinding bind(@NonNull View view) {
    // Binds using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SliderActivityBodyBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets or creates the binding for slider_activity_body on view and casts it to this type.
    return (SliderActivityBodyBinding)bind(component, view, R.layout.slider_activity_body);
  }
}
