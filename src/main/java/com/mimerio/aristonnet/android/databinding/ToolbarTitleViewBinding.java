/*
 * Base binding for toolbar_title_view that exposes its title TextView, while the concrete instance
 * comes from the data-binding runtime. The inflate overloads route to
 * ViewDataBinding.inflateInternal with R.layout.toolbar_title_view, and the bind overloads route
 * to the base bind with the same id. Overloads called without a component substitute
 * DataBindingUtil.getDefaultComponent().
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
 * Data-binding base for toolbar_title_view, the custom view of the action bar that holds its
 * title.
 */
public abstract class ToolbarTitleViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtTitleView;

  /**
   * Only the concrete subclass calls this, passing the TextView it located and 0 for the
   * observed-field count.
   */
  protected ToolbarTitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTitleView = txtTitleView;
  }

  @NonNull
  public static ToolbarTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarTitleViewBinding>inflateInternal(inflater, R.layout.toolbar_title_view, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout params from the XML are not applied.
    return ViewDataBinding.<ToolbarTitleViewBinding>inflateInternal(inflater, R.layout.toolbar_title_view, null, false, component);
  }

  public static ToolbarTitleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarTitleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning the binding type mapped to this layout id.
    return (ToolbarTitleViewBinding)bind(component, view, R.layout.toolbar_title_view);
  }
}
