/*
 * Declares typed fields for the options bottom sheet: title and subtitle texts inside a text
 * container, a list title, a RecyclerView of options, and save and cancel buttons. It also
 * provides the factories that produce a binding. Inflate overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal with options_bottom_sheet_fragment, while bind wraps an existing
 * view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for options_bottom_sheet_fragment. It declares no variables.
 */
public abstract class OptionsBottomSheetFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout lytTxtViews;

  @NonNull
  public final RecyclerView optionsListView;

  @NonNull
  public final TextView txtOptionsListTitle;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Seven views are stored in parameter order. txtOptionsListTitle, txtSubtitle and txtTitle are
   * all TextViews, as btnCancel and btnSave are both Buttons, so a subclass that mixes up their
   * order compiles but shows content in the wrong view.
   */
  protected OptionsBottomSheetFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnSave, LinearLayout lytTxtViews,
      RecyclerView optionsListView, TextView txtOptionsListTitle, TextView txtSubtitle,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.lytTxtViews = lytTxtViews;
    this.optionsListView = optionsListView;
    this.txtOptionsListTitle = txtOptionsListTitle;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static OptionsBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root is also used to resolve the sheet's layout params; with attachToRoot true
    // the inflated tree becomes its child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptionsBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OptionsBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.options_bottom_sheet_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OptionsBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptionsBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller must place getRoot() into a
    // container.
    return ViewDataBinding.<OptionsBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.options_bottom_sheet_fragment, null, false, component);
  }

  public static OptionsBottomSheetFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OptionsBottomSheetFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's static bind with this layout's id; the cast expects a binding for
    // options_bottom_sheet_fragment.
    return (OptionsBottomSheetFragmentBinding)bind(component, view, R.layout.options_bottom_sheet_fragment);
  }
}
