/*
 * Gives code typed access to the four views of season_fragment: an edit button, a linear list
 * container, a scroll view and a dates label. A subclass finds the views and passes them to the
 * protected constructor, which stores each in a final field. All static inflate and bind overloads
 * resolve to R.layout.season_fragment. Those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for season_fragment. It declares no variables.
 */
public abstract class SeasonFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEditStartOrEndDate;

  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final TextView tvDates;

  protected SeasonFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEditStartOrEndDate, LinearLayout linearList, ScrollView mainScroll,
      TextView tvDates) {
    // _localFieldCount is the number of observed fields the concrete binding reserves; this class
    // only forwards it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditStartOrEndDate = btnEditStartOrEndDate;
    this.linearList = linearList;
    this.mainScroll = mainScroll;
    this.tvDates = tvDates;
  }

  @NonNull
  public static SeasonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. If attachToRoot is true, the inflated layout is added
    // to root; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SeasonFragmentBinding>inflateInternal(inflater, R.layout.season_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SeasonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and does not attach, so the caller adds the returned root view to a
    // hierarchy.
    return ViewDataBinding.<SeasonFragmentBinding>inflateInternal(inflater, R.layout.season_fragment, null, false, component);
  }

  public static SeasonFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeasonFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from season_fragment. The layout id
    // selects this binding type, which is why the cast holds.
    return (SeasonFragmentBinding)bind(component, view, R.layout.season_fragment);
  }
}
