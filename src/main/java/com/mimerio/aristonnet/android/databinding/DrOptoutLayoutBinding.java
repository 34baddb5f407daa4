/*
 * Abstract holder for the dr_optout_layout layout, exposing two buttons and a nested binding for
 * the included toolbar_empty layout. The inflate overloads build the tree from
 * R.layout.dr_optout_layout through inflateInternal. The bind overloads wrap an already inflated
 * root. Overloads without a component use DataBindingUtil.getDefaultComponent(). A concrete
 * subclass resolves the views and the toolbar binding and passes them to the protected
 * constructor.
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

/**
 * Data-binding base for dr_optout_layout. It declares no variables.
 */
public abstract class DrOptoutLayoutBinding extends ViewDataBinding {
  /**
   * Button the concrete subclass reads from slot 3.
   */
  @NonNull
  public final Button drDisable;

  /**
   * Button read from slot 2.
   */
  @NonNull
  public final Button drKeepActive;

  /**
   * Child binding for the included toolbar, not a View; the subclass forwards invalidation and
   * rebinds to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Parameter order is fixed and differs from slot order, so drDisable comes before drKeepActive.
   */
  protected DrOptoutLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button drDisable, Button drKeepActive, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drDisable = drDisable;
    this.drKeepActive = drKeepActive;
    this.toolbar = toolbar;
  }

  @NonNull
  public static DrOptoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component is null unless one was installed through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrOptoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DrOptoutLayoutBinding>inflateInternal(inflater, R.layout.dr_optout_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DrOptoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrOptoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root receives no parent layout params.
    return ViewDataBinding.<DrOptoutLayoutBinding>inflateInternal(inflater, R.layout.dr_optout_layout, null, false, component);
  }

  public static DrOptoutLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrOptoutLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a dr_optout_layout layout.
    return (DrOptoutLayoutBinding)bind(component, view, R.layout.dr_optout_layout);
  }
}
