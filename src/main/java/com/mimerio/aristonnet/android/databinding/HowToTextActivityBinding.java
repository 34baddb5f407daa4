/*
 * Base binding type for how_to_text_activity, holding the included toolbar's binding and two text
 * views. Static factories either inflate the layout or attach to an existing view. The overloads
 * without a component pass DataBindingUtil's default component to the overloads that take one.
 * Those overloads hand the layout id to ViewDataBinding, which returns the matching concrete
 * binding.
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
 * Data-binding base for how_to_text_activity. It declares no variables.
 */
public abstract class HowToTextActivityBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the concrete
   * subclass supplies it.
   */
  protected HowToTextActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarEmptyBinding toolbar, TextView txtDescription, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static HowToTextActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToTextActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The unchecked cast relies on R.layout.how_to_text_activity producing a binding of this type.
    return ViewDataBinding.<HowToTextActivityBinding>inflateInternal(inflater, R.layout.how_to_text_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HowToTextActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToTextActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params apply and the view is not attached
    // anywhere.
    return ViewDataBinding.<HowToTextActivityBinding>inflateInternal(inflater, R.layout.how_to_text_activity, null, false, component);
  }

  public static HowToTextActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HowToTextActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated; the cast assumes that view came from
    // how_to_text_activity.
    return (HowToTextActivityBinding)bind(component, view, R.layout.how_to_text_activity);
  }
}
