/*
 * Gives typed access to the error page layout, whose only exposed view is a LinearLayout. Its
 * factories either inflate R.layout.peak_management_error_page or bind an existing view of it, and
 * each ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class PeakManagementErrorPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * The root parameter shadows the field, hence this.root below. _localFieldCount is passed on to
   * the parent unchanged.
   */
  protected PeakManagementErrorPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  /**
   * Uses the default component. A non-null root supplies layout parameters, and with attachToRoot
   * true it also receives the page.
   */
  @NonNull
  public static PeakManagementErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload that takes a parent ends here.
    return ViewDataBinding.<PeakManagementErrorPageBinding>inflateInternal(inflater, R.layout.peak_management_error_page, root, attachToRoot, component);
  }

  /**
   * This is the same as the four-argument form with a null parent and attachToRoot false.
   */
  @NonNull
  public static PeakManagementErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the page gets no parent layout parameters and stays detached.
    return ViewDataBinding.<PeakManagementErrorPageBinding>inflateInternal(inflater, R.layout.peak_management_error_page, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static PeakManagementErrorPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeakManagementErrorPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding the parent returns, and the result is cast to this type.
    return (PeakManagementErrorPageBinding)bind(component, view, R.layout.peak_management_error_page);
  }
}
