/*
 * Base binding type for item_management_whe_hea, holding one ImageView and two text views. The
 * protected constructor only stores the references that a subclass supplies. The static inflate
 * and bind overloads create or attach an instance for this layout. Overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for item_management_whe_hea. It declares no variables.
 */
public abstract class ItemManagementWheHeaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icDelete;

  /**
   * Typed as AppCompatTextView rather than TextView, so the layout's view under this id must be
   * one.
   */
  @NonNull
  public final AppCompatTextView plantSubtitle;

  @NonNull
  public final TextView plantTitle;

  /**
   * Parameters follow alphabetical field order; a subclass must pass the views in this order.
   */
  protected ItemManagementWheHeaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icDelete, AppCompatTextView plantSubtitle, TextView plantTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icDelete = icDelete;
    this.plantSubtitle = plantSubtitle;
    this.plantTitle = plantTitle;
  }

  @NonNull
  public static ItemManagementWheHeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemManagementWheHeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The unchecked cast relies on R.layout.item_management_whe_hea producing a binding of this
    // type.
    return ViewDataBinding.<ItemManagementWheHeaBinding>inflateInternal(inflater, R.layout.item_management_whe_hea, root, attachToRoot, component);
  }

  @NonNull
  public static ItemManagementWheHeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemManagementWheHeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params apply and nothing is attached.
    return ViewDataBinding.<ItemManagementWheHeaBinding>inflateInternal(inflater, R.layout.item_management_whe_hea, null, false, component);
  }

  public static ItemManagementWheHeaBinding bind(@NonNull View view) {
    // Uses the default component; the view must be inflated from item_management_whe_hea.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemManagementWheHeaBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast fails if the view came from another layout.
    return (ItemManagementWheHeaBinding)bind(component, view, R.layout.item_management_whe_hea);
  }
}
