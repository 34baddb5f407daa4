/*
 * Declares the data-binding type for a card layout with a send-mail label and an email text,
 * offered as three non-null view fields. The static factories pass this layout's resource id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. When no component is given, they use
 * DataBindingUtil.getDefaultComponent(). AssistanceOnAppLayoutBindingImpl supplies the views, and
 * two other bindings in this package nest this type as their lytEmail field.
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

public abstract class AssistanceOnAppLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardEmail;

  @NonNull
  public final TextView tvAssistanceSendMail;

  @NonNull
  public final TextView txtEmail;

  /**
   * The subclass passes 0 for _localFieldCount because nothing in this layout is observed.
   */
  protected AssistanceOnAppLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardEmail, TextView tvAssistanceSendMail, TextView txtEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardEmail = cardEmail;
    this.tvAssistanceSendMail = tvAssistanceSendMail;
    this.txtEmail = txtEmail;
  }

  @NonNull
  public static AssistanceOnAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceOnAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AssistanceOnAppLayoutBinding>inflateInternal(inflater, R.layout.assistance_on_app_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AssistanceOnAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Two-step delegation: the default component is filled in first, then the component overload
    // inflates with a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceOnAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout_ attributes on the card root are not applied, and the tree is
    // returned unattached.
    return ViewDataBinding.<AssistanceOnAppLayoutBinding>inflateInternal(inflater, R.layout.assistance_on_app_layout, null, false, component);
  }

  @NonNull
  public static AssistanceOnAppLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssistanceOnAppLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for the view, which is what makes the cast
    // hold.
    return (AssistanceOnAppLayoutBinding)bind(component, view, R.layout.assistance_on_app_layout);
  }
}
