/*
 * Declares the views of the product-serial step layout and the static entry points to a binding
 * for it. The views are an add-device button, a TextInputLayout and a TextInputEditText for the
 * serial number. The overloads without a component use DataBindingUtil's default component and
 * forward to those that take one, which hand this layout's resource id to the library.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_enter_product_serial_step_fragment: the serial number of the
 * product to add. It declares no variables.
 */
public abstract class WificfgEnterProductSerialStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPlantSerialAddDevice;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  /**
   * Parameter order is alphabetical by field name; the subclass passes slot 3, then 1, then 2 to
   * match it.
   */
  protected WificfgEnterProductSerialStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPlantSerialAddDevice, TextInputLayout textInputSerialNumber,
      TextInputEditText txtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlantSerialAddDevice = btnPlantSerialAddDevice;
    this.textInputSerialNumber = textInputSerialNumber;
    this.txtSerialNumber = txtSerialNumber;
  }

  @NonNull
  public static WificfgEnterProductSerialStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterProductSerialStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the view unattached, with root used only for layout parameters.
    return ViewDataBinding.<WificfgEnterProductSerialStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_product_serial_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgEnterProductSerialStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgEnterProductSerialStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller adds the returned root to a container.
    return ViewDataBinding.<WificfgEnterProductSerialStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_enter_product_serial_step_fragment, null, false, component);
  }

  public static WificfgEnterProductSerialStepFragmentBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgEnterProductSerialStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a general binding, which is cast to this class.
    return (WificfgEnterProductSerialStepFragmentBinding)bind(component, view, R.layout.wificfg_enter_product_serial_step_fragment);
  }
}
