/*
 * Declares the typed handle for the slp_slider_activity layout: two buttons, a button row, two
 * text views and four slider sub-bindings, all fixed at construction. The static inflate and bind
 * overloads resolve to ViewDataBinding.inflateInternal or the base bind with that layout id.
 * DataBindingUtil.getDefaultComponent() is supplied when no component is given. The toolbar
 * include is not exposed here; the concrete subclass keeps it privately.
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

public abstract class SlpSliderActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * The four SlpSliderBinding fields are nullable because the subclass builds each one only if its
   * view was found. Callers must null-check before touching a slider or its labels.
   */
  @Nullable
  public final SlpSliderBinding comfortSlider;

  @NonNull
  public final LinearLayout lytButtons;

  @Nullable
  public final SlpSliderBinding maxTempSlider;

  @Nullable
  public final SlpSliderBinding minTempSlider;

  @Nullable
  public final SlpSliderBinding reducedSlider;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * The concrete subclass passes 0 as _localFieldCount, so no observable fields are tracked
   * through this class.
   */
  protected SlpSliderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnOk, SlpSliderBinding comfortSlider, LinearLayout lytButtons,
      SlpSliderBinding maxTempSlider, SlpSliderBinding minTempSlider, SlpSliderBinding reducedSlider,
      TextView txtDescription, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.comfortSlider = comfortSlider;
    this.lytButtons = lytButtons;
    this.maxTempSlider = maxTempSlider;
    this.minTempSlider = minTempSlider;
    this.reducedSlider = reducedSlider;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SlpSliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpSliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and the tree is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<SlpSliderActivityBinding>inflateInternal(inflater, R.layout.slp_slider_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SlpSliderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpSliderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, so the caller must add getRoot() itself.
    return ViewDataBinding.<SlpSliderActivityBinding>inflateInternal(inflater, R.layout.slp_slider_activity, null, false, component);
  }

  public static SlpSliderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SlpSliderActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base bind resolves for this layout id.
    return (SlpSliderActivityBinding)bind(component, view, R.layout.slp_slider_activity);
  }
}
