/*
 * Exposes the wifi_ssd_card_fragment layout as three typed fields: the signal ImageView, the
 * LinearLayout lytWifi and the SSID TextView. The inflate overloads that take a component call
 * ViewDataBinding.inflateInternal with R.layout.wifi_ssd_card_fragment. Those without one forward
 * DataBindingUtil.getDefaultComponent(). bind wraps a view that was inflated elsewhere. A subclass
 * sets the fields once through the protected constructor, so each instance refers to one inflated
 * card.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wifi_ssd_card_fragment, one Wi-Fi network of the list: signal icon and
 * SSID. It declares no variables.
 */
public abstract class WifiSsdCardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgWifi;

  @NonNull
  public final LinearLayout lytWifi;

  @NonNull
  public final TextView txtSsid;

  /**
   * Stores the views handed over by the subclass; _localFieldCount goes to the superclass
   * unchanged.
   */
  protected WifiSsdCardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgWifi,
      LinearLayout lytWifi, TextView txtSsid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgWifi = imgWifi;
    this.lytWifi = lytWifi;
    this.txtSsid = txtSsid;
  }

  @NonNull
  public static WifiSsdCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WifiSsdCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params and, when attachToRoot is true, becomes the parent.
    return ViewDataBinding.<WifiSsdCardFragmentBinding>inflateInternal(inflater, R.layout.wifi_ssd_card_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WifiSsdCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WifiSsdCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return ViewDataBinding.<WifiSsdCardFragmentBinding>inflateInternal(inflater, R.layout.wifi_ssd_card_fragment, null, false, component);
  }

  public static WifiSsdCardFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WifiSsdCardFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result to this type.
    return (WifiSsdCardFragmentBinding)bind(component, view, R.layout.wifi_ssd_card_fragment);
  }
}
