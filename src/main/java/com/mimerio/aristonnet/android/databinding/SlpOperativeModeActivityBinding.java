/*
 * Declares the typed handle for the slp_operative_mode_activity layout: a RadioGroup list, an
 * included toolbar binding and a title TextView, all fixed at construction. The inflate overloads
 * reach ViewDataBinding.inflateInternal with that layout id. The bind overloads wrap a view that
 * already holds the layout. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class SlpOperativeModeActivityBinding extends ViewDataBinding {
  /**
   * Typed as RadioGroup, so any RadioButtons placed directly inside it are mutually exclusive.
   */
  @NonNull
  public final RadioGroup linearList;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtTitle;

  /**
   * The concrete subclass passes 1 as _localFieldCount, for the single toolbar include it watches.
   */
  protected SlpOperativeModeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup linearList, ToolbarEmptyBinding toolbar, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearList = linearList;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SlpOperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpOperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and the tree is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<SlpOperativeModeActivityBinding>inflateInternal(inflater, R.layout.slp_operative_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SlpOperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpOperativeModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must attach getRoot() itself.
    return ViewDataBinding.<SlpOperativeModeActivityBinding>inflateInternal(inflater, R.layout.slp_operative_mode_activity, null, false, component);
  }

  public static SlpOperativeModeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SlpOperativeModeActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the base bind resolves for this layout id.
    return (SlpOperativeModeActivityBinding)bind(component, view, R.layout.slp_operative_mode_activity);
  }
}
