/*
 * Serves only to inflate values_bottom_sheet_card or to attach a binding to a view that is already
 * inflated; the root is reached through the inherited getRoot. The inflate overloads pass
 * R.layout.values_bottom_sheet_card to ViewDataBinding.inflateInternal, and the bind overloads
 * pass the same id to the base bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for values_bottom_sheet_card, a card of a bottom sheet of values. No view has
 * an id, so it has no fields, and it declares no variables.
 */
public abstract class ValuesBottomSheetCardBinding extends ViewDataBinding {
  /**
   * Only the subclass created by the runtime calls this; there are no child views to pass.
   */
  protected ValuesBottomSheetCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ValuesBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated card is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ValuesBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ValuesBottomSheetCardBinding>inflateInternal(inflater, R.layout.values_bottom_sheet_card, root, attachToRoot, component);
  }

  @NonNull
  public static ValuesBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ValuesBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout params from the XML are not applied.
    return ViewDataBinding.<ValuesBottomSheetCardBinding>inflateInternal(inflater, R.layout.values_bottom_sheet_card, null, false, component);
  }

  public static ValuesBottomSheetCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ValuesBottomSheetCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the runtime maps this layout id to this binding type.
    return (ValuesBottomSheetCardBinding)bind(component, view, R.layout.values_bottom_sheet_card);
  }
}
