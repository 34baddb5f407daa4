/*
 * Declares the data-binding type for a layout that holds a resellers button and two included
 * sub-layouts, which it exposes as nested bindings rather than views. Every static factory funnels
 * into ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent().
 * AssistanceAppProductLayoutBindingImpl creates the concrete instance and supplies the views it
 * found.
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

import com.mimerio.aristonnet.android.R;

public abstract class AssistanceAppProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnResellersNearToYou;

  @NonNull
  public final AssistanceOnAppLayoutBinding lytEmail;

  @NonNull
  public final AssistancePhoneLayoutBinding lytPhone;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * AssistanceAppProductLayoutBindingImpl passes 2, one per included binding.
   */
  protected AssistanceAppProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnResellersNearToYou, AssistanceOnAppLayoutBinding lytEmail,
      AssistancePhoneLayoutBinding lytPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResellersNearToYou = btnResellersNearToYou;
    this.lytEmail = lytEmail;
    this.lytPhone = lytPhone;
  }

  @NonNull
  public static AssistanceAppProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceAppProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding inflate in the drawer binding, attachToRoot is passed straight
    // through here.
    return ViewDataBinding.<AssistanceAppProductLayoutBinding>inflateInternal(inflater, R.layout.assistance_app_product_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AssistanceAppProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceAppProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the tree comes back detached from any parent.
    return ViewDataBinding.<AssistanceAppProductLayoutBinding>inflateInternal(inflater, R.layout.assistance_app_product_layout, null, false, component);
  }

  @NonNull
  public static AssistanceAppProductLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceAppProductLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id given here decides which binding is created for the view, and the cast relies
    // on that.
    return (AssistanceAppProductLayoutBinding)bind(component, view, R.layout.assistance_app_product_layout);
  }
}
