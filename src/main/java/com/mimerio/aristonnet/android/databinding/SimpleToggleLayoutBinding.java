/*
 * Declares the typed view fields for simple_toggle_layout, plus static entry points that either
 * inflate that layout or attach to a view that is already inflated. Each entry point goes through
 * ViewDataBinding with R.layout.simple_toggle_layout. The variants that take no component use
 * DataBindingUtil's default component. The fields are final and are set once by the constructor,
 * which subclasses call after the views have been located.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for simple_toggle_layout. It declares no variables.
 */
public abstract class SimpleToggleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirmButton;

  @NonNull
  public final SwitchCompat switchStatus;

  /**
   * Holds the binding of the included toolbar_empty layout rather than a view.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvStatus;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve. Each subclass
   * passes its own count along with the located views.
   */
  protected SimpleToggleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirmButton, SwitchCompat switchStatus,
      ToolbarEmptyBinding toolbar, AppCompatTextView tvBody, AppCompatTextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirmButton = btnConfirmButton;
    this.switchStatus = switchStatus;
    this.toolbar = toolbar;
    this.tvBody = tvBody;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static SimpleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. root may be null, in which
    // case the view is inflated without a parent.
    return ViewDataBinding.<SimpleToggleLayoutBinding>inflateInternal(inflater, R.layout.simple_toggle_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, supplying the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches the result.
    return ViewDataBinding.<SimpleToggleLayoutBinding>inflateInternal(inflater, R.layout.simple_toggle_layout, null, false, component);
  }

  public static SimpleToggleLayoutBinding bind(@NonNull View view) {
    // Delegates to the two-argument bind, supplying the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleToggleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for this layout on view and casts it to this type.
    return (SimpleToggleLayoutBinding)bind(component, view, R.layout.simple_toggle_layout);
  }
}
