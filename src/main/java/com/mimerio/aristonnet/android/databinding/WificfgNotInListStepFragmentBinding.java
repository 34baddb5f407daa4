/*
 * Binding for a layout with no views addressed by id. It can inflate the layout or attach to an
 * existing view of it, but exposes only what ViewDataBinding itself offers, such as the root view.
 * Each factory reaches ViewDataBinding, which builds the concrete binding and calls the protected
 * constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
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
 * Data-binding base for wificfg_not_in_list_step_fragment: advice when the network is missing from
 * the list. No view has an id, so it has no fields, and it declares no variables.
 */
public abstract class WificfgNotInListStepFragmentBinding extends ViewDataBinding {
  /**
   * Takes only the component, root and field count, because no views are handed over.
   */
  protected WificfgNotInListStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static WificfgNotInListStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true the inflated layout is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgNotInListStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id both selects what is inflated and the binding type returned.
    return ViewDataBinding.<WificfgNotInListStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_not_in_list_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgNotInListStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgNotInListStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WificfgNotInListStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_not_in_list_step_fragment, null, false, component);
  }

  public static WificfgNotInListStepFragmentBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgNotInListStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from this layout id.
    return (WificfgNotInListStepFragmentBinding)bind(component, view, R.layout.wificfg_not_in_list_step_fragment);
  }
}
