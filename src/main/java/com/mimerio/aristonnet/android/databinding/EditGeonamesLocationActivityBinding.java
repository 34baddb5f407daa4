/*
 * Declares the data-binding class for edit_geonames_location_activity as an abstract
 * ViewDataBinding. Instances are created by the library's inflateInternal and bind helpers, since
 * the class itself cannot be instantiated. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated counterpart, so every path
 * reaches the library with the same layout id. Unlike the plain view bindings, this class checks
 * no child ids itself.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.aristonnet.android.R;

public abstract class EditGeonamesLocationActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Spinner cbAdmin1;

  @NonNull
  public final Spinner cbAdmin2;

  @NonNull
  public final Spinner cbCity;

  @NonNull
  public final Spinner cbCountry;

  @NonNull
  public final TextView lblInsertPlantData;

  @NonNull
  public final LinearLayout linearLayoutTop;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final LinearLayout outerLinearLayout;

  @NonNull
  public final LinearLayout spinnerSet;

  @NonNull
  public final TextInputLayout textInputAddress;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  /**
   * This field is itself a binding object rather than a view, so the views inside it are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  /**
   * Protected because only subclasses can call it. The component, root and _localFieldCount are
   * passed unchanged to ViewDataBinding before the view fields are stored.
   */
  protected EditGeonamesLocationActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, LinearLayout buttonContainer, Spinner cbAdmin1,
      Spinner cbAdmin2, Spinner cbCity, Spinner cbCountry, TextView lblInsertPlantData,
      LinearLayout linearLayoutTop, LinearLayout mainView, LinearLayout outerLinearLayout,
      LinearLayout spinnerSet, TextInputLayout textInputAddress,
      TextInputLayout textInputSerialNumber, ToolbarEmptyBinding toolbar,
      TextInputEditText txtAddress, TextInputEditText txtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.buttonContainer = buttonContainer;
    this.cbAdmin1 = cbAdmin1;
    this.cbAdmin2 = cbAdmin2;
    this.cbCity = cbCity;
    this.cbCountry = cbCountry;
    this.lblInsertPlantData = lblInsertPlantData;
    this.linearLayoutTop = linearLayoutTop;
    this.mainView = mainView;
    this.outerLinearLayout = outerLinearLayout;
    this.spinnerSet = spinnerSet;
    this.textInputAddress = textInputAddress;
    this.textInputSerialNumber = textInputSerialNumber;
    this.toolbar = toolbar;
    this.txtAddress = txtAddress;
    this.txtSerialNumber = txtSerialNumber;
  }

  /**
   * attachToRoot is forwarded to the library unchanged, unlike the view-binding classes here,
   * which always inflate detached and add the root themselves.
   */
  @NonNull
  public static EditGeonamesLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditGeonamesLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type witness lets inflateInternal return this type directly, with no cast at
    // the call site.
    return ViewDataBinding.<EditGeonamesLocationActivityBinding>inflateInternal(inflater, R.layout.edit_geonames_location_activity, root, attachToRoot, component);
  }

  @NonNull
  public static EditGeonamesLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used on this path: it ends in inflateInternal with a null root and attach set
    // to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditGeonamesLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EditGeonamesLocationActivityBinding>inflateInternal(inflater, R.layout.edit_geonames_location_activity, null, false, component);
  }

  @NonNull
  public static EditGeonamesLocationActivityBinding bind(@NonNull View view) {
    // Uses the default component, the same one the non-deprecated inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditGeonamesLocationActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind returns a ViewDataBinding for the given layout id, so the result is cast
    // down to this class.
    return (EditGeonamesLocationActivityBinding)bind(component, view, R.layout.edit_geonames_location_activity);
  }
}
