/*
 * Declares the views of the proactive-saving screen. There are four parallel sections, Dhw,
 * EcoTemp, Geo and Prog, each with a card, a switch, a title label, a body label, and an Exp row
 * that has its own label and image; a container and an included toolbar complete the screen. The
 * protected constructor receives all of these from the concrete subclass, and the static factories
 * inflate consumption_proactive_saving_activity or bind an existing view through the library's
 * inflateInternal and bind. The overloads without a component use DataBindingUtil's default
 * component.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ConsumptionProactiveSavingActivityBinding extends ViewDataBinding {
  /**
   * The first of four fields of the same kind, one per section; each section has seven views, so
   * the 28 section fields plus lytContainer and toolbar make up the 30 views the constructor
   * takes.
   */
  @NonNull
  public final LinearLayout btnDhwExp;

  @NonNull
  public final LinearLayout btnEcoTempExp;

  @NonNull
  public final LinearLayout btnGeoExp;

  @NonNull
  public final LinearLayout btnProgExp;

  @NonNull
  public final CardView cardDhw;

  @NonNull
  public final CardView cardEcoTemp;

  @NonNull
  public final CardView cardGeo;

  @NonNull
  public final CardView cardProg;

  @NonNull
  public final ImageView imgDhwExp;

  @NonNull
  public final ImageView imgEcoTempExp;

  @NonNull
  public final ImageView imgGeoExp;

  @NonNull
  public final ImageView imgProgExp;

  @NonNull
  public final TextView lblDhwBody;

  @NonNull
  public final TextView lblDhwExp;

  @NonNull
  public final TextView lblDhwTitle;

  @NonNull
  public final TextView lblEcoTempBody;

  @NonNull
  public final TextView lblEcoTempExp;

  @NonNull
  public final TextView lblEcoTempTitle;

  @NonNull
  public final TextView lblGeoBody;

  @NonNull
  public final TextView lblGeoExp;

  @NonNull
  public final TextView lblGeoTitle;

  @NonNull
  public final TextView lblProgBody;

  @NonNull
  public final TextView lblProgExp;

  @NonNull
  public final TextView lblProgTitle;

  @NonNull
  public final LinearLayout lytContainer;

  /**
   * The binding only exposes these switches; it sets no listener and no checked state on them.
   */
  @NonNull
  public final SwitchCompat switchDhw;

  @NonNull
  public final SwitchCompat switchEcoTemp;

  @NonNull
  public final SwitchCompat switchGeo;

  @NonNull
  public final SwitchCompat switchProg;

  /**
   * Holds the binding of an included layout rather than a View, so the toolbar's own views are
   * reached through it, for example via toolbar.getRoot().
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Parameters arrive grouped by kind and then in alphabetical order, not by section, and
   * same-typed ones are told apart only by position, so the subclass must pass, for example,
   * lblDhwBody before lblDhwExp and lblDhwExp before lblDhwTitle.
   */
  protected ConsumptionProactiveSavingActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnDhwExp, LinearLayout btnEcoTempExp,
      LinearLayout btnGeoExp, LinearLayout btnProgExp, CardView cardDhw, CardView cardEcoTemp,
      CardView cardGeo, CardView cardProg, ImageView imgDhwExp, ImageView imgEcoTempExp,
      ImageView imgGeoExp, ImageView imgProgExp, TextView lblDhwBody, TextView lblDhwExp,
      TextView lblDhwTitle, TextView lblEcoTempBody, TextView lblEcoTempExp,
      TextView lblEcoTempTitle, TextView lblGeoBody, TextView lblGeoExp, TextView lblGeoTitle,
      TextView lblProgBody, TextView lblProgExp, TextView lblProgTitle, LinearLayout lytContainer,
      SwitchCompat switchDhw, SwitchCompat switchEcoTemp, SwitchCompat switchGeo,
      SwitchCompat switchProg, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDhwExp = btnDhwExp;
    this.btnEcoTempExp = btnEcoTempExp;
    this.btnGeoExp = btnGeoExp;
    this.btnProgExp = btnProgExp;
    this.cardDhw = cardDhw;
    this.cardEcoTemp = cardEcoTemp;
    this.cardGeo = cardGeo;
    this.cardProg = cardProg;
    this.imgDhwExp = imgDhwExp;
    this.imgEcoTempExp = imgEcoTempExp;
    this.imgGeoExp = imgGeoExp;
    this.imgProgExp = imgProgExp;
    this.lblDhwBody = lblDhwBody;
    this.lblDhwExp = lblDhwExp;
    this.lblDhwTitle = lblDhwTitle;
    this.lblEcoTempBody = lblEcoTempBody;
    this.lblEcoTempExp = lblEcoTempExp;
    this.lblEcoTempTitle = lblEcoTempTitle;
    this.lblGeoBody = lblGeoBody;
    this.lblGeoExp = lblGeoExp;
    this.lblGeoTitle = lblGeoTitle;
    this.lblProgBody = lblProgBody;
    this.lblProgExp = lblProgExp;
    this.lblProgTitle = lblProgTitle;
    this.lytContainer = lytContainer;
    this.switchDhw = switchDhw;
    this.switchEcoTemp = switchEcoTemp;
    this.switchGeo = switchGeo;
    this.switchProg = switchProg;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ConsumptionProactiveSavingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionProactiveSavingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a root given, the screen takes root's layout params without
    // being added to it.
    return ViewDataBinding.<ConsumptionProactiveSavingActivityBinding>inflateInternal(inflater, R.layout.consumption_proactive_saving_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ConsumptionProactiveSavingActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionProactiveSavingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and no parent layout params.
    return ViewDataBinding.<ConsumptionProactiveSavingActivityBinding>inflateInternal(inflater, R.layout.consumption_proactive_saving_activity, null, false, component);
  }

  @NonNull
  public static ConsumptionProactiveSavingActivityBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsumptionProactiveSavingActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for this layout id and casts it to this type.
    return (ConsumptionProactiveSavingActivityBinding)bind(component, view, R.layout.consumption_proactive_saving_activity);
  }
}
