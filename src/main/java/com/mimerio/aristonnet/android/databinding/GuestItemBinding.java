/*
 * Declares the container, title and body views of the guest_item layout as public fields, with
 * static inflate and bind factories. Overloads without a component argument use DataBindingUtil's
 * default component. They forward to deprecated overloads that call ViewDataBinding with
 * R.layout.guest_item.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for guest_item. It declares no variables.
 */
public abstract class GuestItemBinding extends ViewDataBinding {
  /**
   * This is the layout's root view, so it also serves as the item's container.
   */
  @NonNull
  public final LinearLayout lytGuestItem;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtTitle;

  /**
   * Assigned once by the subclass with views it has already cast.
   */
  protected GuestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lytGuestItem, TextView txtBody, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytGuestItem = lytGuestItem;
    this.txtBody = txtBody;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only shapes its layout
    // params.
    return ViewDataBinding.<GuestItemBinding>inflateInternal(inflater, R.layout.guest_item, root, attachToRoot, component);
  }

  @NonNull
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached, with no parent.
    return ViewDataBinding.<GuestItemBinding>inflateInternal(inflater, R.layout.guest_item, null, false, component);
  }

  public static GuestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an inflated guest_item view by its layout id and casts the result.
    return (GuestItemBinding)bind(component, view, R.layout.guest_item);
  }
}
