/*
 * Abstract data-binding base for communication_error_activity, exposing six views: two buttons, a
 * card, a header image and two labels. The concrete subclass maps them from the inflated tree and
 * passes them to the protected constructor. Callers get instances through the static inflate and
 * bind overloads. The non-deprecated forms supply DataBindingUtil's default component to the
 * deprecated forms, which ask ViewDataBinding to inflate or bind this layout's resource id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for communication_error_activity. It declares no variables.
 */
public abstract class CommunicationErrorActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnWifiConfiguration;

  @NonNull
  public final CardView cardWifiConfiguration;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final TextView lblRefresh;

  @NonNull
  public final TextView lblTitle;

  /**
   * Views arrive in alphabetical order of field name. The subclass must pass its mapped slots in
   * that order, because the two Buttons or the two TextViews could be swapped without a compile
   * error.
   */
  protected CommunicationErrorActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnRefresh, Button btnWifiConfiguration,
      CardView cardWifiConfiguration, ImageView headerImg, TextView lblRefresh, TextView lblTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRefresh = btnRefresh;
    this.btnWifiConfiguration = btnWifiConfiguration;
    this.cardWifiConfiguration = cardWifiConfiguration;
    this.headerImg = headerImg;
    this.lblRefresh = lblRefresh;
    this.lblTitle = lblTitle;
  }

  @NonNull
  public static CommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, root becomes the parent; if false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommunicationErrorActivityBinding>inflateInternal(inflater, R.layout.communication_error_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunicationErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the returned root view.
    return ViewDataBinding.<CommunicationErrorActivityBinding>inflateInternal(inflater, R.layout.communication_error_activity, null, false, component);
  }

  /**
   * For a view already inflated from communication_error_activity, since the overload below binds
   * it as that layout.
   */
  public static CommunicationErrorActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunicationErrorActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommunicationErrorActivityBinding)bind(component, view, R.layout.communication_error_activity);
  }
}
