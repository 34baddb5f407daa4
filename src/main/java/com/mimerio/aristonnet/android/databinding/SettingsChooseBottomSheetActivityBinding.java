/*
 * Exposes the confirm and cancel buttons, the title and description text, and the included toolbar
 * and spinner item bindings of the choose bottom sheet layout as typed fields. Static factories
 * inflate settings_choose_bottom_sheet_activity or attach to an existing view of it. Each factory
 * reaches the library's inflateInternal or bind call with that layout id. The subclass fills the
 * fields through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for settings_choose_bottom_sheet_activity. It declares no variables.
 */
public abstract class SettingsChooseBottomSheetActivityBinding extends ViewDataBinding {
  /**
   * Cancel button; the subclass passes it from slot 6.
   */
  @NonNull
  public final Button btnCancel;

  /**
   * Confirm button, from slot 5.
   */
  @NonNull
  public final Button btnConfirm;

  /**
   * A binding of the included spinner_item layout, not a view, so its own views are reached
   * through it.
   */
  @NonNull
  public final SpinnerItemBinding cardLayout;

  /**
   * A binding of the included toolbar_empty layout.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * Description text, from slot 3.
   */
  @NonNull
  public final TextView txtDescription;

  /**
   * Title text, from slot 2.
   */
  @NonNull
  public final TextView txtTitle;

  /**
   * Stores the six parts. The count is the number of local fields the base observes, which is two
   * in the subclass.
   */
  protected SettingsChooseBottomSheetActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnConfirm, SpinnerItemBinding cardLayout,
      ToolbarEmptyBinding toolbar, TextView txtDescription, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardLayout = cardLayout;
    this.toolbar = toolbar;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  /**
   * Uses the default component. With attachToRoot false, root only lends layout parameters.
   */
  @NonNull
  public static SettingsChooseBottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates the layout through the library with the given component.
   */
  @NonNull
  @Deprecated
  public static SettingsChooseBottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsChooseBottomSheetActivityBinding>inflateInternal(inflater, R.layout.settings_choose_bottom_sheet_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by going through the two-argument overload.
   */
  @NonNull
  public static SettingsChooseBottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and no attaching, the caller must add the returned root itself.
   */
  @NonNull
  @Deprecated
  public static SettingsChooseBottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsChooseBottomSheetActivityBinding>inflateInternal(inflater, R.layout.settings_choose_bottom_sheet_activity, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static SettingsChooseBottomSheetActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library bind for this layout id and casts the result.
   */
  @Deprecated
  public static SettingsChooseBottomSheetActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsChooseBottomSheetActivityBinding)bind(component, view, R.layout.settings_choose_bottom_sheet_activity);
  }
}
