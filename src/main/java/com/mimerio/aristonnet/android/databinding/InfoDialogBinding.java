/*
 * Base binding type for info_dialog, holding five buttons, two LinearLayout button containers and
 * two text views. The protected constructor only stores the references that the concrete subclass
 * takes from the mapped view array. The static factories inflate the layout or bind an existing
 * view. Overloads without a component pass DataBindingUtil's default component to those that take
 * one, and those return the concrete type the framework maps to this layout id.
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
 * Data-binding base for info_dialog. It declares no variables.
 */
public abstract class InfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCancelVertical;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnOkExtended;

  @NonNull
  public final Button btnOkVertical;

  @NonNull
  public final LinearLayout buttonsHorizontal;

  @NonNull
  public final LinearLayout buttonsVertical;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  /**
   * Parameters follow alphabetical field order. Five of them are Buttons, so a subclass that
   * passes them in swapped order still compiles but wires the wrong buttons.
   */
  protected InfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnCancelVertical, Button btnOk, Button btnOkExtended,
      Button btnOkVertical, LinearLayout buttonsHorizontal, LinearLayout buttonsVertical,
      TextView txtMessage, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCancelVertical = btnCancelVertical;
    this.btnOk = btnOk;
    this.btnOkExtended = btnOkExtended;
    this.btnOkVertical = btnOkVertical;
    this.buttonsHorizontal = buttonsHorizontal;
    this.buttonsVertical = buttonsVertical;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The unchecked cast relies on R.layout.info_dialog producing a binding of this type.
    return ViewDataBinding.<InfoDialogBinding>inflateInternal(inflater, R.layout.info_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params apply and nothing is attached.
    return ViewDataBinding.<InfoDialogBinding>inflateInternal(inflater, R.layout.info_dialog, null, false, component);
  }

  public static InfoDialogBinding bind(@NonNull View view) {
    // Uses the default component; the view must come from info_dialog, because the overload below
    // casts the result.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InfoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated; the cast fails if the view belongs to another
    // layout.
    return (InfoDialogBinding)bind(component, view, R.layout.info_dialog);
  }
}
