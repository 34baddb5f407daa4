/*
 * Abstract data-binding base for the bottom_sheet_blocking_error_activity layout, exposing its
 * button and two text views as public final fields filled through the protected constructor.
 * Callers get an instance from the static inflate and bind methods. The plain overloads pass
 * DataBindingUtil's default component to the deprecated overloads, which ask ViewDataBinding to
 * inflate or bind this layout by its resource id.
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
 * Data-binding base for bottom_sheet_blocking_error_activity. It declares no variables.
 */
public abstract class BottomSheetBlockingErrorActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDetailes;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtBodyTitle;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the Impl subclass passes 0 because
   * nothing in this layout is observed.
   */
  protected BottomSheetBlockingErrorActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDetailes, TextView txtBody, TextView txtBodyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetailes = btnDetailes;
    this.txtBody = txtBody;
    this.txtBodyTitle = txtBodyTitle;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters for the inflated view.
   */
  @NonNull
  public static BottomSheetBlockingErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBlockingErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetBlockingErrorActivityBinding>inflateInternal(inflater, R.layout.bottom_sheet_blocking_error_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetBlockingErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBlockingErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<BottomSheetBlockingErrorActivityBinding>inflateInternal(inflater, R.layout.bottom_sheet_blocking_error_activity, null, false, component);
  }

  /**
   * For a view already inflated from bottom_sheet_blocking_error_activity, since the overload
   * below binds it as that layout.
   */
  public static BottomSheetBlockingErrorActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetBlockingErrorActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetBlockingErrorActivityBinding)bind(component, view, R.layout.bottom_sheet_blocking_error_activity);
  }
}
