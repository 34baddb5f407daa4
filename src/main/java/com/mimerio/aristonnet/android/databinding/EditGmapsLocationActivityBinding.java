/*
 * Abstract holder for the edit_gmaps_location_activity layout, exposing a save button and a nested
 * binding for the included toolbar_empty layout. The inflate overloads build the tree from
 * R.layout.edit_gmaps_location_activity through inflateInternal, and the bind overloads wrap an
 * existing root. Overloads without a component use DataBindingUtil.getDefaultComponent(). A
 * concrete subclass finds both members and passes them to the protected constructor, which assigns
 * the final fields once.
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
 * Data-binding base for edit_gmaps_location_activity. It declares no variables.
 */
public abstract class EditGmapsLocationActivityBinding extends ViewDataBinding {
  /**
   * Button the concrete subclass reads from slot 2.
   */
  @NonNull
  public final Button btnSave;

  /**
   * Child binding for the included toolbar, not a View; invalidation and rebinds are forwarded to
   * it by the subclass.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the concrete class
   * passes 1, for the toolbar.
   */
  protected EditGmapsLocationActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.toolbar = toolbar;
  }

  @NonNull
  public static EditGmapsLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was installed through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditGmapsLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through inflateInternal also creates the toolbar's child binding.
    return ViewDataBinding.<EditGmapsLocationActivityBinding>inflateInternal(inflater, R.layout.edit_gmaps_location_activity, root, attachToRoot, component);
  }

  @NonNull
  public static EditGmapsLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditGmapsLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root receives no parent layout params.
    return ViewDataBinding.<EditGmapsLocationActivityBinding>inflateInternal(inflater, R.layout.edit_gmaps_location_activity, null, false, component);
  }

  public static EditGmapsLocationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditGmapsLocationActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an edit_gmaps_location_activity layout.
    return (EditGmapsLocationActivityBinding)bind(component, view, R.layout.edit_gmaps_location_activity);
  }
}
