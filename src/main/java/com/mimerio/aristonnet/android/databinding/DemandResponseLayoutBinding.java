/*
 * Holds references to the demand_response_layout views: a status card with its text, two text
 * blocks, two buttons and the included toolbar binding. The inflate and bind factories choose a
 * binding component and hand off to ViewDataBinding, which inflates or locates the layout and
 * builds the subclass that fills these final fields in its constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for demand_response_layout. It declares no variables.
 */
public abstract class DemandResponseLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDisable;

  @NonNull
  public final AppCompatButton btnReinsertTheData;

  @NonNull
  public final CardView cardDemandStatus;

  @NonNull
  public final TextView termsConds;

  /**
   * This is the included toolbar's binding, not a view; the toolbar's views are reached through
   * it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView tvExternalControlAuthorizeFollowingApps;

  @NonNull
  public final AppCompatTextView txtDemandStatus;

  /**
   * The subclass passes 1 for _localFieldCount so slot 0 can observe the toolbar. Parameters are
   * assigned by position, so their order must match the subclass's arguments.
   */
  protected DemandResponseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnDisable, AppCompatButton btnReinsertTheData, CardView cardDemandStatus,
      TextView termsConds, ToolbarEmptyBinding toolbar,
      TextView tvExternalControlAuthorizeFollowingApps, AppCompatTextView txtDemandStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDisable = btnDisable;
    this.btnReinsertTheData = btnReinsertTheData;
    this.cardDemandStatus = cardDemandStatus;
    this.termsConds = termsConds;
    this.toolbar = toolbar;
    this.tvExternalControlAuthorizeFollowingApps = tvExternalControlAuthorizeFollowingApps;
    this.txtDemandStatus = txtDemandStatus;
  }

  @NonNull
  public static DemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component, which may be null, is looked up and passed to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated by id; when attachToRoot is true the result is added to root.
    return ViewDataBinding.<DemandResponseLayoutBinding>inflateInternal(inflater, R.layout.demand_response_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DemandResponseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is left detached and its root layout parameters are not resolved
    // against a container.
    return ViewDataBinding.<DemandResponseLayoutBinding>inflateInternal(inflater, R.layout.demand_response_layout, null, false, component);
  }

  public static DemandResponseLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DemandResponseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // This returns the binding for a view inflated from demand_response_layout, cast to this type.
    return (DemandResponseLayoutBinding)bind(component, view, R.layout.demand_response_layout);
  }
}
