/*
 * Abstract data-binding type for select_country_or_utility_activity that exposes its two buttons,
 * the country card, two text views and the included toolbar binding as public final fields. The
 * static inflate overloads all resolve to inflateInternal with that layout id, and the bind
 * overloads resolve to ViewDataBinding.bind, so callers obtain the concrete subclass through the
 * library instead of constructing one. Overloads without a component argument pass
 * DataBindingUtil's default component.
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
 * Data-binding base for select_country_or_utility_activity. It declares no variables.
 */
public abstract class SelectCountryOrUtilityActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final CardView cardCountry;

  /**
   * This holds the binding of the included toolbar_empty layout rather than a plain view, so its
   * binding lifecycle is driven by the owning binding.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvSelectCountryHeader;

  /**
   * The views arrive already located by the subclass; _localFieldCount sizes the base class's
   * table of observed fields.
   */
  protected SelectCountryOrUtilityActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      CardView cardCountry, ToolbarEmptyBinding toolbar, AppCompatTextView tvCountry,
      AppCompatTextView tvSelectCountryHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardCountry = cardCountry;
    this.toolbar = toolbar;
    this.tvCountry = tvCountry;
    this.tvSelectCountryHeader = tvSelectCountryHeader;
  }

  @NonNull
  public static SelectCountryOrUtilityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectCountryOrUtilityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectCountryOrUtilityActivityBinding>inflateInternal(inflater, R.layout.select_country_or_utility_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SelectCountryOrUtilityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectCountryOrUtilityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root is inflated detached, without
    // layout params from a parent.
    return ViewDataBinding.<SelectCountryOrUtilityActivityBinding>inflateInternal(inflater, R.layout.select_country_or_utility_activity, null, false, component);
  }

  public static SelectCountryOrUtilityActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectCountryOrUtilityActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from select_country_or_utility_activity; the library
    // looks up the binding for that layout id.
    return (SelectCountryOrUtilityActivityBinding)bind(component, view, R.layout.select_country_or_utility_activity);
  }
}
