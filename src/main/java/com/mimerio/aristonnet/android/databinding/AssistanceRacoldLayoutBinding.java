/*
 * Declares the data-binding type for a larger assistance layout. It holds an arrow image button, a
 * resellers button, seven cards, four text views and one included email section, exposed as a
 * nested AssistanceOnAppLayoutBinding. Unlike AssistanceAppProductLayoutBinding, its phone part is
 * a plain card and text view, not a nested phone binding. As in the other abstract bindings, the
 * static factories hand this layout's resource id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. They use DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class AssistanceRacoldLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton arrowImg;

  @NonNull
  public final Button btnResellersNearToYou;

  @NonNull
  public final CardView cardContactOptions;

  @NonNull
  public final CardView cardDiscoverRacold;

  @NonNull
  public final CardView cardPhone;

  @NonNull
  public final CardView cardRegisterOnline;

  @NonNull
  public final CardView cardVideoProduct;

  @NonNull
  public final CardView cardVideoTutorial;

  @NonNull
  public final CardView cardWhatsApp;

  /**
   * A binding, not a view: the email card and its texts are reached through its own fields, for
   * example lytEmail.txtEmail.
   */
  @NonNull
  public final AssistanceOnAppLayoutBinding lytEmail;

  @NonNull
  public final TextView tvRacoldNetAdvantages;

  @NonNull
  public final TextView tvRacoldNetDiscover;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtWhatsapp;

  /**
   * Parameters arrive in alphabetical field order, and a subclass must pass the views in exactly
   * this sequence. Most of them are CardView or TextView, so swapping two would still compile.
   */
  protected AssistanceRacoldLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton arrowImg, Button btnResellersNearToYou,
      CardView cardContactOptions, CardView cardDiscoverRacold, CardView cardPhone,
      CardView cardRegisterOnline, CardView cardVideoProduct, CardView cardVideoTutorial,
      CardView cardWhatsApp, AssistanceOnAppLayoutBinding lytEmail,
      TextView tvRacoldNetAdvantages, TextView tvRacoldNetDiscover, TextView txtPhone,
      TextView txtWhatsapp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImg = arrowImg;
    this.btnResellersNearToYou = btnResellersNearToYou;
    this.cardContactOptions = cardContactOptions;
    this.cardDiscoverRacold = cardDiscoverRacold;
    this.cardPhone = cardPhone;
    this.cardRegisterOnline = cardRegisterOnline;
    this.cardVideoProduct = cardVideoProduct;
    this.cardVideoTutorial = cardVideoTutorial;
    this.cardWhatsApp = cardWhatsApp;
    this.lytEmail = lytEmail;
    this.tvRacoldNetAdvantages = tvRacoldNetAdvantages;
    this.tvRacoldNetDiscover = tvRacoldNetDiscover;
    this.txtPhone = txtPhone;
    this.txtWhatsapp = txtWhatsapp;
  }

  @NonNull
  public static AssistanceRacoldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the parent and attach flag, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceRacoldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AssistanceRacoldLayoutBinding>inflateInternal(inflater, R.layout.assistance_racold_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AssistanceRacoldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceRacoldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attach false give a detached tree whose root layout_ attributes are not
    // applied.
    return ViewDataBinding.<AssistanceRacoldLayoutBinding>inflateInternal(inflater, R.layout.assistance_racold_layout, null, false, component);
  }

  @NonNull
  public static AssistanceRacoldLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceRacoldLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class created for the view, which is what the cast relies
    // on.
    return (AssistanceRacoldLayoutBinding)bind(component, view, R.layout.assistance_racold_layout);
  }
}
