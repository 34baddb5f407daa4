/*
 * Exposes the views of one option card in a bottom sheet: a clickable container, an icon, a title
 * and a description. It also provides the standard factories for a binding. Overloads without a
 * component supply DataBindingUtil's default component and forward to the deprecated overloads.
 * Those inflate through ViewDataBinding.inflateInternal with options_bottom_sheet_card, while bind
 * wraps a view that already exists.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for options_bottom_sheet_card. It declares no variables.
 */
public abstract class OptionsBottomSheetCardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnOption;

  @NonNull
  public final ImageView imgItemIcon;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  /**
   * btnOption is typed as a LinearLayout, not a Button. lblDescription and lblTitle share the
   * TextView type, so their argument order must match these parameters exactly.
   */
  protected OptionsBottomSheetCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnOption, ImageView imgItemIcon, TextView lblDescription,
      TextView lblTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOption = btnOption;
    this.imgItemIcon = imgItemIcon;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
  }

  @NonNull
  public static OptionsBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When this card is created for a list, passing the list as root with attachToRoot false keeps
    // the layout params without adding the card twice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptionsBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OptionsBottomSheetCardBinding>inflateInternal(inflater, R.layout.options_bottom_sheet_card, root, attachToRoot, component);
  }

  @NonNull
  public static OptionsBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptionsBottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used and nothing is attached; the top view gets no container layout params.
    return ViewDataBinding.<OptionsBottomSheetCardBinding>inflateInternal(inflater, R.layout.options_bottom_sheet_card, null, false, component);
  }

  public static OptionsBottomSheetCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OptionsBottomSheetCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the view and this layout id to ViewDataBinding's static bind, then casts to this
    // class.
    return (OptionsBottomSheetCardBinding)bind(component, view, R.layout.options_bottom_sheet_card);
  }
}
