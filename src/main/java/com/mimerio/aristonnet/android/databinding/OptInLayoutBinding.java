/*
 * Holds typed references to the opt-in screen's views: a header, body text, a terms text and two
 * buttons. It also provides the factories that create or attach a binding. Inflate overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads. These
 * call ViewDataBinding.inflateInternal with opt_in_layout, while bind attaches to a view that is
 * already inflated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for opt_in_layout. It declares no variables.
 */
public abstract class OptInLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnEnableLater;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvHeader;

  @NonNull
  public final TextView tvTermsConds;

  /**
   * tvHeader and tvBody share one type, as do btnNext and btnEnableLater, so a subclass must pass
   * each pair in exactly this order; a swap would still compile.
   */
  protected OptInLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnEnableLater, AppCompatButton btnNext, AppCompatTextView tvBody,
      AppCompatTextView tvHeader, TextView tvTermsConds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnableLater = btnEnableLater;
    this.btnNext = btnNext;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
    this.tvTermsConds = tvTermsConds;
  }

  @NonNull
  public static OptInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root both as a layout-params source and, when attachToRoot is true, as the parent the
    // inflated tree is added to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OptInLayoutBinding>inflateInternal(inflater, R.layout.opt_in_layout, root, attachToRoot, component);
  }

  @NonNull
  public static OptInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OptInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent; the caller is responsible for adding getRoot() to a
    // hierarchy.
    return ViewDataBinding.<OptInLayoutBinding>inflateInternal(inflater, R.layout.opt_in_layout, null, false, component);
  }

  public static OptInLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OptInLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on ViewDataBinding's static bind for opt_in_layout; the cast assumes the resulting
    // binding belongs to that layout.
    return (OptInLayoutBinding)bind(component, view, R.layout.opt_in_layout);
  }
}
