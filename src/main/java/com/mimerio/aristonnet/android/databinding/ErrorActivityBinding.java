/*
 * Holds typed references to the views of the error_activity layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. A concrete
 * subclass finds the views and passes them to the protected constructor, which fills the final
 * fields once, so an instance keeps the same views for its whole life. The inflate and bind
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads. Those overloads hand R.layout.error_activity to the ViewDataBinding base,
 * which builds or looks up the binding and returns it cast to this type.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for error_activity. It declares no variables.
 */
public abstract class ErrorActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContactAssistance;

  @NonNull
  public final Button btnDontShowAgain;

  @NonNull
  public final ImageView imgErrorType;

  @NonNull
  public final LinearLayout lytAssistance;

  @NonNull
  public final LinearLayout lytEmail;

  @NonNull
  public final LinearLayout lytPhone;

  /**
   * Unlike the other fields, this is the binding of an included toolbar_empty layout rather than a
   * single view, so the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtBodyTitle;

  @NonNull
  public final TextView txtEMail;

  @NonNull
  public final TextView txtPhone;

  /**
   * _localFieldCount tells the ViewDataBinding base how many observed fields to track. The views
   * must arrive in exactly this parameter order, because the subclass supplies them positionally
   * from its slot array.
   */
  protected ErrorActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContactAssistance, Button btnDontShowAgain, ImageView imgErrorType,
      LinearLayout lytAssistance, LinearLayout lytEmail, LinearLayout lytPhone,
      ToolbarEmptyBinding toolbar, TextView txtBody, TextView txtBodyTitle, TextView txtEMail,
      TextView txtPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContactAssistance = btnContactAssistance;
    this.btnDontShowAgain = btnDontShowAgain;
    this.imgErrorType = imgErrorType;
    this.lytAssistance = lytAssistance;
    this.lytEmail = lytEmail;
    this.lytPhone = lytPhone;
    this.toolbar = toolbar;
    this.txtBody = txtBody;
    this.txtBodyTitle = txtBodyTitle;
    this.txtEMail = txtEMail;
    this.txtPhone = txtPhone;
  }

  @NonNull
  public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that callers do not have to use the deprecated overload
    // that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so whether the new layout joins root is
    // decided by the inflater, as with LayoutInflater.inflate.
    return ViewDataBinding.<ErrorActivityBinding>inflateInternal(inflater, R.layout.error_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to any view group and
    // the caller must add it.
    return ViewDataBinding.<ErrorActivityBinding>inflateInternal(inflater, R.layout.error_activity, null, false, component);
  }

  public static ErrorActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ErrorActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding that the base returns for R.layout.error_activity. A view inflated
    // from any other layout would not give this type.
    return (ErrorActivityBinding)bind(component, view, R.layout.error_activity);
  }
}
