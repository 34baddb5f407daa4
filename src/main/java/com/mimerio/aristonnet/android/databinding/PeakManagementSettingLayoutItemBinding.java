/*
 * Exposes typed, non-null references to the six views of the peak_management_setting_layout_item
 * layout: a card, a header title, a setting title and subtitle, a trailing image and a divider.
 * Static factories inflate that layout or bind an existing view of it. Forms without a component
 * forward to deprecated ones with DataBindingUtil's default component, which call
 * ViewDataBinding's inflateInternal or bind with this layout id. The overview binding holds one of
 * these as its settings include.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class PeakManagementSettingLayoutItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView settingSubtitle;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final ImageView settingTrailing;

  @NonNull
  public final CardView settingsItem;

  /**
   * The superclass receives the observed-field count; the six views are stored as passed, in
   * alphabetical parameter order.
   */
  protected PeakManagementSettingLayoutItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextView headerTitle, TextView settingSubtitle,
      TextView settingTitle, ImageView settingTrailing, CardView settingsItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.headerTitle = headerTitle;
    this.settingSubtitle = settingSubtitle;
    this.settingTitle = settingTitle;
    this.settingTrailing = settingTrailing;
    this.settingsItem = settingsItem;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated view is also
   * added to it.
   */
  @NonNull
  public static PeakManagementSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeakManagementSettingLayoutItemBinding>inflateInternal(inflater, R.layout.peak_management_setting_layout_item, root, attachToRoot, component);
  }

  @NonNull
  public static PeakManagementSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the inflated root gets no layout parameters from a parent.
    return ViewDataBinding.<PeakManagementSettingLayoutItemBinding>inflateInternal(inflater, R.layout.peak_management_setting_layout_item, null, false, component);
  }

  @NonNull
  public static PeakManagementSettingLayoutItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementSettingLayoutItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the view to be the root of this item layout.
    return (PeakManagementSettingLayoutItemBinding)bind(component, view, R.layout.peak_management_setting_layout_item);
  }
}
