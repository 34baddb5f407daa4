/*
 * Gives typed access to the system_info_activity layout: its views plus the nested binding of the
 * included toolbar. Inflate overloads call ViewDataBinding.inflateInternal with
 * R.layout.system_info_activity, bind calls the library's bind with the same id, and
 * component-less overloads use DataBindingUtil.getDefaultComponent(). The constructor sets every
 * final field once, after the base class has stored the root and component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for system_info_activity. It declares no variables.
 */
public abstract class SystemInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout hostLines;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A nested binding for the included toolbar layout, not a view; its own views are reached
   * through this object.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtMessage;

  /**
   * Parameters follow field names alphabetically; toolbar is the only one of a binding type, and
   * the rest are views of differing types.
   */
  protected SystemInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout hostLines, ProgressBar progressBar1, ScrollView scrollView,
      ToolbarEmptyBinding toolbar, TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hostLines = hostLines;
    this.progressBar1 = progressBar1;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.txtMessage = txtMessage;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated hierarchy.
   */
  @NonNull
  public static SystemInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystemInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the caller's component is passed on to inflateInternal and, through it,
    // to the included toolbar binding.
    return ViewDataBinding.<SystemInfoActivityBinding>inflateInternal(inflater, R.layout.system_info_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SystemInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystemInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no container layout parameters.
    return ViewDataBinding.<SystemInfoActivityBinding>inflateInternal(inflater, R.layout.system_info_activity, null, false, component);
  }

  public static SystemInfoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SystemInfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class from R.layout.system_info_activity; the cast exposes the
    // typed fields.
    return (SystemInfoActivityBinding)bind(component, view, R.layout.system_info_activity);
  }
}
