/*
 * Base binding type for list_plans_tou_activity, exposing its RecyclerView. The inflate overloads
 * create a new tree with ViewDataBinding.inflateInternal, and the bind overloads wrap an existing
 * tree with ViewDataBinding.bind, both keyed by R.layout.list_plans_tou_activity. Overloads
 * without a component argument fall back to DataBindingUtil's default component, and a subclass
 * supplies the located view through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for list_plans_tou_activity. It declares no variables.
 */
public abstract class ListPlansTouActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the located RecyclerView and the field count for ViewDataBinding.
   */
  protected ListPlansTouActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ListPlansTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPlansTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot decides whether the tree is added to it.
    return ViewDataBinding.<ListPlansTouActivityBinding>inflateInternal(inflater, R.layout.list_plans_tou_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ListPlansTouActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPlansTouActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the result is a detached tree.
    return ViewDataBinding.<ListPlansTouActivityBinding>inflateInternal(inflater, R.layout.list_plans_tou_activity, null, false, component);
  }

  public static ListPlansTouActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListPlansTouActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base bind returns for this layout id.
    return (ListPlansTouActivityBinding)bind(component, view, R.layout.list_plans_tou_activity);
  }
}
