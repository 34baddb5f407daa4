/*
 * Declares the data-binding type for a phone card layout and exposes the card and its phone text
 * as non-null fields. Its four inflate overloads and two bind methods reduce to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id. They use
 * DataBindingUtil.getDefaultComponent() when no component is passed.
 * AssistancePhoneLayoutBindingImpl provides the views, and AssistanceAppProductLayoutBinding nests
 * this type as lytPhone.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class AssistancePhoneLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardPhone;

  @NonNull
  public final TextView txtPhone;

  /**
   * AssistancePhoneLayoutBindingImpl passes 0 here because it observes no fields.
   */
  protected AssistancePhoneLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardPhone, TextView txtPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPhone = cardPhone;
    this.txtPhone = txtPhone;
  }

  @NonNull
  public static AssistancePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistancePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AssistancePhoneLayoutBinding>inflateInternal(inflater, R.layout.assistance_phone_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AssistancePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistancePhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attach false: the tree is returned detached.
    return ViewDataBinding.<AssistancePhoneLayoutBinding>inflateInternal(inflater, R.layout.assistance_phone_layout, null, false, component);
  }

  @NonNull
  public static AssistancePhoneLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistancePhoneLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding created for the view, so the cast matches it.
    return (AssistancePhoneLayoutBinding)bind(component, view, R.layout.assistance_phone_layout);
  }
}
