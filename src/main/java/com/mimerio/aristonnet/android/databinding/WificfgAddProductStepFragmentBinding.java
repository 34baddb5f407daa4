/*
 * Static factories either inflate the layout or wrap an inflated view, and each passes the layout
 * id to the data-binding runtime, which returns the binding for it. Overloads without a component
 * fetch DataBindingUtil's default and delegate to the deprecated ones, so every path ends in
 * inflateInternal or ViewDataBinding.bind. The constructor sets the two view fields once.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_add_product_step_fragment: the choice between connecting a new
 * product and adding one already online. It declares no variables.
 */
public abstract class WificfgAddProductStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytConnectNow;

  @NonNull
  public final LinearLayout lytProductOnline;

  /**
   * Subclasses pass views already found in the layout; _localFieldCount is handed straight to the
   * parent.
   */
  protected WificfgAddProductStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lytConnectNow, LinearLayout lytProductOnline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytConnectNow = lytConnectNow;
    this.lytProductOnline = lytProductOnline;
  }

  @NonNull
  public static WificfgAddProductStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAddProductStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgAddProductStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_add_product_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgAddProductStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgAddProductStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is left detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<WificfgAddProductStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_add_product_step_fragment, null, false, component);
  }

  public static WificfgAddProductStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgAddProductStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout; the runtime's result is cast to this type without a
    // null check.
    return (WificfgAddProductStepFragmentBinding)bind(component, view, R.layout.wificfg_add_product_step_fragment);
  }
}
