/*
 * Exposes the views of tou_completed_step_fragment: a second body message, a Material
 * TextInputLayout and TextInputEditText for a serial number, and four buttons. Callers obtain it
 * through the static inflate overloads, which pass R.layout.tou_completed_step_fragment to
 * ViewDataBinding.inflateInternal, or through bind for a view that is already inflated. The
 * overloads that take no component use DataBindingUtil.getDefaultComponent(). The concrete
 * subclass fills the final fields once, through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for tou_completed_step_fragment, the last step of the time-of-use upload when
 * it succeeded. It declares no variables.
 */
public abstract class TouCompletedStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView bodyMessage2;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnCloseAndLogout;

  @NonNull
  public final Button btnDownloadTariffsPlan;

  @NonNull
  public final Button btnNewRatePlan;

  @NonNull
  public final TextInputLayout textInputSerialNumber;

  @NonNull
  public final TextInputEditText txtSerialNumber;

  /**
   * The parameters follow field order, not the order of the view slots; the subclass reorders its
   * bindings array to match, so btnClose comes from slot 6 and bodyMessage2 from slot 1.
   */
  protected TouCompletedStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bodyMessage2, Button btnClose, Button btnCloseAndLogout,
      Button btnDownloadTariffsPlan, Button btnNewRatePlan,
      TextInputLayout textInputSerialNumber, TextInputEditText txtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyMessage2 = bodyMessage2;
    this.btnClose = btnClose;
    this.btnCloseAndLogout = btnCloseAndLogout;
    this.btnDownloadTariffsPlan = btnDownloadTariffsPlan;
    this.btnNewRatePlan = btnNewRatePlan;
    this.textInputSerialNumber = textInputSerialNumber;
    this.txtSerialNumber = txtSerialNumber;
  }

  @NonNull
  public static TouCompletedStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TouCompletedStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TouCompletedStepFragmentBinding>inflateInternal(inflater, R.layout.tou_completed_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TouCompletedStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TouCompletedStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout params from the XML are not applied.
    return ViewDataBinding.<TouCompletedStepFragmentBinding>inflateInternal(inflater, R.layout.tou_completed_step_fragment, null, false, component);
  }

  public static TouCompletedStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TouCompletedStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the runtime maps this layout id to this binding type.
    return (TouCompletedStepFragmentBinding)bind(component, view, R.layout.tou_completed_step_fragment);
  }
}
