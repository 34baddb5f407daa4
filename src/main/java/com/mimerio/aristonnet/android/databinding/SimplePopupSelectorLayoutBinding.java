/*
 * Declares the view fields of simple_popup_selector_layout (two buttons, a CardView, three text
 * views and an included toolbar binding) plus the static factories that build it. Every inflate
 * overload ends in inflateInternal with that layout id, and every bind overload ends in the base
 * bind. Each uses DataBindingUtil's default component when the caller passes none. The concrete
 * subclass supplies the field values through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for simple_popup_selector_layout. It declares no variables.
 */
public abstract class SimplePopupSelectorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final CardView cardSelector;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBody;

  /**
   * Named after the view id tvSelectorHeaeder, which the concrete binding uses to find it.
   */
  @NonNull
  public final AppCompatTextView tvSelectorHeaeder;

  @NonNull
  public final AppCompatTextView tvSelectorValue;

  protected SimplePopupSelectorLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      CardView cardSelector, ToolbarEmptyBinding toolbar, AppCompatTextView tvBody,
      AppCompatTextView tvSelectorHeaeder, AppCompatTextView tvSelectorValue) {
    // _localFieldCount tells the base how many observable fields the subclass tracks; the subclass
    // here passes 1, for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardSelector = cardSelector;
    this.toolbar = toolbar;
    this.tvBody = tvBody;
    this.tvSelectorHeaeder = tvSelectorHeaeder;
    this.tvSelectorValue = tvSelectorValue;
  }

  @NonNull
  public static SimplePopupSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplePopupSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimplePopupSelectorLayoutBinding>inflateInternal(inflater, R.layout.simple_popup_selector_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimplePopupSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplePopupSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation with no parent, so the root comes back detached and without parent layout
    // params.
    return ViewDataBinding.<SimplePopupSelectorLayoutBinding>inflateInternal(inflater, R.layout.simple_popup_selector_layout, null, false, component);
  }

  public static SimplePopupSelectorLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimplePopupSelectorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for view as a simple_popup_selector_layout root and casts it to this
    // type.
    return (SimplePopupSelectorLayoutBinding)bind(component, view, R.layout.simple_popup_selector_layout);
  }
}
