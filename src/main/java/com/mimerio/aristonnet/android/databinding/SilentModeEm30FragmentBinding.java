/*
 * Declares the view fields of the silent_mode_em30_fragment layout (an included toolbar_empty
 * binding and a title TextView) and the static factories that create it. Every inflate overload
 * ends in inflateInternal with that layout id, and every bind overload ends in the base bind. Each
 * uses DataBindingUtil's default component when none is given.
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

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for silent_mode_em30_fragment. It declares no variables.
 */
public abstract class SilentModeEm30FragmentBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarEmptyBinding toolbarEmpty;

  @NonNull
  public final TextView txtTitle;

  protected SilentModeEm30FragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToolbarEmptyBinding toolbarEmpty, TextView txtTitle) {
    // _localFieldCount is the number of observable fields the subclass tracks; the concrete
    // binding passes 1 for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarEmpty = toolbarEmpty;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SilentModeEm30FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SilentModeEm30FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SilentModeEm30FragmentBinding>inflateInternal(inflater, R.layout.silent_mode_em30_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SilentModeEm30FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SilentModeEm30FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params apply and the
    // caller must add the returned root itself.
    return ViewDataBinding.<SilentModeEm30FragmentBinding>inflateInternal(inflater, R.layout.silent_mode_em30_fragment, null, false, component);
  }

  public static SilentModeEm30FragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SilentModeEm30FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a silent_mode_em30_fragment inflation; the layout id
    // tells the base bind which binding to build.
    return (SilentModeEm30FragmentBinding)bind(component, view, R.layout.silent_mode_em30_fragment);
  }
}
