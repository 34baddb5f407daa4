/*
 * Abstract binding type for history_activity. It exposes a RecyclerView, a title TextView and the
 * binding of the included toolbar_empty layout as public final fields. The protected constructor
 * only stores the views that the concrete subclass has already looked up. The inflate and bind
 * overloads that take no component supply DataBindingUtil's default one and delegate to the
 * deprecated overloads, which hand R.layout.history_activity to ViewDataBinding.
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
 * Data-binding base for history_activity. It declares no variables.
 */
public abstract class HistoryActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final TextView title;

  /**
   * The included layout is exposed as its binding object, which the subclass observes as local
   * field 0.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  /**
   * The subclass passes 1 as the local field count, for the toolbar binding.
   */
  protected HistoryActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actionList, TextView title, ToolbarEmptyBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionList = actionList;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root contributes only layout params.
    return ViewDataBinding.<HistoryActivityBinding>inflateInternal(inflater, R.layout.history_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent and no attachment.
    return ViewDataBinding.<HistoryActivityBinding>inflateInternal(inflater, R.layout.history_activity, null, false, component);
  }

  public static HistoryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by the history_activity layout id before the cast.
    return (HistoryActivityBinding)bind(component, view, R.layout.history_activity);
  }
}
