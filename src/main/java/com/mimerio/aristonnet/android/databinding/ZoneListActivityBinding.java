/*
 * Provides the abstract data-binding base for the zone list activity layout. It holds a Button, a
 * LinearLayout, a TextView and the binding of an included toolbar layout. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.zone_list_activity,
 * and a subclass supplies the views through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class ZoneListActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddNewVirtualZone;

  @NonNull
  public final LinearLayout lytZoneNames;

  /**
   * Holds the included layout's binding, not a View; the toolbar's views are reached through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtZoneTitle;

  /**
   * Parameters follow the alphabetical order of the field names. Each final field is set only
   * here, so it stays the same for the binding's lifetime.
   */
  protected ZoneListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddNewVirtualZone, LinearLayout lytZoneNames, ToolbarEmptyBinding toolbar,
      TextView txtZoneTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddNewVirtualZone = btnAddNewVirtualZone;
    this.lytZoneNames = lytZoneNames;
    this.toolbar = toolbar;
    this.txtZoneTitle = txtZoneTitle;
  }

  @NonNull
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent, using DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, keeping root and
    // attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends here and names the same layout resource.
    return ViewDataBinding.<ZoneListActivityBinding>inflateInternal(inflater, R.layout.zone_list_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ZoneListActivityBinding>inflateInternal(inflater, R.layout.zone_list_activity, null, false, component);
  }

  public static ZoneListActivityBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component instead of inflating anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZoneListActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds; the cast relies on it being this
    // type.
    return (ZoneListActivityBinding)bind(component, view, R.layout.zone_list_activity);
  }
}
