/*
 * Exposes the list and the two heading texts of the temp_bottom_sheet_fragment layout and creates
 * the binding through static factories. Inflate overloads end in ViewDataBinding.inflateInternal
 * with R.layout.temp_bottom_sheet_fragment, bind ends in the library's bind with the same id, and
 * overloads without a component use DataBindingUtil.getDefaultComponent(). The three final fields
 * are set only in the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for temp_bottom_sheet_fragment. It declares no variables.
 */
public abstract class TempBottomSheetFragmentBinding extends ViewDataBinding {
  /**
   * RecyclerView for the options; this binding does not supply its adapter or layout manager, so
   * callers must set them.
   */
  @NonNull
  public final RecyclerView tempsListView;

  @NonNull
  public final TextView txtOptionsListSubTitle;

  @NonNull
  public final TextView txtOptionsListTitle;

  /**
   * Parameters follow field names alphabetically. txtOptionsListSubTitle comes before
   * txtOptionsListTitle, and both are TextViews, so swapping them would compile but exchange title
   * and subtitle.
   */
  protected TempBottomSheetFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView tempsListView, TextView txtOptionsListSubTitle,
      TextView txtOptionsListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tempsListView = tempsListView;
    this.txtOptionsListSubTitle = txtOptionsListSubTitle;
    this.txtOptionsListTitle = txtOptionsListTitle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the new view.
   */
  @NonNull
  public static TempBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TempBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; inflates the sheet layout with the caller's component.
    return ViewDataBinding.<TempBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.temp_bottom_sheet_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TempBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TempBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root carries no container layout parameters; this suits content
    // views created on their own.
    return ViewDataBinding.<TempBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.temp_bottom_sheet_fragment, null, false, component);
  }

  public static TempBottomSheetFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TempBottomSheetFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library chooses the binding class from the layout id.
    return (TempBottomSheetFragmentBinding)bind(component, view, R.layout.temp_bottom_sheet_fragment);
  }
}
