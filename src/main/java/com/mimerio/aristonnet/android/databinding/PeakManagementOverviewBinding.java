/*
 * Exposes typed, non-null references to the views of the peak_management_overview layout,
 * including six nested bindings for its included layouts. Static factories inflate that layout or
 * attach to a view already inflated from it. Each factory without a component argument forwards to
 * its deprecated twin with DataBindingUtil's default component. Those twins call the
 * ViewDataBinding helpers with R.layout.peak_management_overview, which yield the concrete
 * subclass. The constructor only stores what it is given.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class PeakManagementOverviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDetail;

  /**
   * This and the other fields typed as a Binding are nested bindings for included layouts; their
   * views are reached through them, and their root views through getRoot().
   */
  @NonNull
  public final PeakManagementCardLayoutBinding card;

  @NonNull
  public final View divider;

  @NonNull
  public final PeakManagementErrorPageBinding errorLyt;

  @NonNull
  public final FeatureHeaderLayoutBinding header;

  @NonNull
  public final SwitchItemBinding headerSwitch;

  @NonNull
  public final LinearLayout mainLyt;

  @NonNull
  public final PeakManagementSettingLayoutItemBinding settings;

  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * _localFieldCount tells the superclass how many observed slots to reserve; the views are stored
   * exactly as the subclass passes them.
   */
  protected PeakManagementOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDetail, PeakManagementCardLayoutBinding card, View divider,
      PeakManagementErrorPageBinding errorLyt, FeatureHeaderLayoutBinding header,
      SwitchItemBinding headerSwitch, LinearLayout mainLyt,
      PeakManagementSettingLayoutItemBinding settings, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetail = btnDetail;
    this.card = card;
    this.divider = divider;
    this.errorLyt = errorLyt;
    this.header = header;
    this.headerSwitch = headerSwitch;
    this.mainLyt = mainLyt;
    this.settings = settings;
    this.toolbar = toolbar;
  }

  /**
   * With a parent given, root supplies the layout parameters, and attachToRoot decides whether the
   * inflated view is also added to it.
   */
  @NonNull
  public static PeakManagementOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeakManagementOverviewBinding>inflateInternal(inflater, R.layout.peak_management_overview, root, attachToRoot, component);
  }

  @NonNull
  public static PeakManagementOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root view is neither attached nor given layout parameters
    // from a parent.
    return ViewDataBinding.<PeakManagementOverviewBinding>inflateInternal(inflater, R.layout.peak_management_overview, null, false, component);
  }

  @NonNull
  public static PeakManagementOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementOverviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the view to be the root of a peak_management_overview layout.
    return (PeakManagementOverviewBinding)bind(component, view, R.layout.peak_management_overview);
  }
}
