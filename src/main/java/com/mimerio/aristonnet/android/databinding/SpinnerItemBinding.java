/*
 * Gives typed access to the four views of the spinner_item layout through the data-binding
 * framework rather than plain view binding. The class is abstract: its static inflate and bind
 * methods hand the work to ViewDataBinding, which returns a concrete subclass (such as
 * SpinnerItemBindingImpl), and that subclass's constructor fills the four fields. The variants
 * without a component argument use DataBindingUtil's default component, and the deprecated
 * variants let the caller pass one explicitly.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class SpinnerItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardSelector;

  @NonNull
  public final AppCompatImageView ivDownIcon;

  @NonNull
  public final AppCompatTextView tvSelectorHeaeder;

  @NonNull
  public final AppCompatTextView tvSelectorValue;

  /**
   * Only subclasses call this constructor. They pass the views they found, along with the count of
   * observed local fields that the superclass uses to track changes.
   */
  protected SpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardSelector, AppCompatImageView ivDownIcon, AppCompatTextView tvSelectorHeaeder,
      AppCompatTextView tvSelectorValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardSelector = cardSelector;
    this.ivDownIcon = ivDownIcon;
    this.tvSelectorHeaeder = tvSelectorHeaeder;
    this.tvSelectorValue = tvSelectorValue;
  }

  /**
   * Uses the default binding component and then follows the same path as the four-argument
   * overload.
   */
  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.spinner_item and builds the binding for it, attaching the
    // result to root only when attachToRoot is true.
    return ViewDataBinding.<SpinnerItemBinding>inflateInternal(inflater, R.layout.spinner_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and never attaches, so the new root has no layout params
    // from a container.
    return ViewDataBinding.<SpinnerItemBinding>inflateInternal(inflater, R.layout.spinner_item, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static SpinnerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that ViewDataBinding returns for spinner_item being a
    // SpinnerItemBinding.
    return (SpinnerItemBinding)bind(component, view, R.layout.spinner_item);
  }
}
