/*
 * Declares the view fields of simple_spinner_list_activity (two buttons, a CardView, a
 * RecyclerView, a SwitchCompat, three text views and an included toolbar binding) along with
 * static factories for it. The protected constructor stores fields supplied by a concrete
 * subclass. The inflate overloads reach inflateInternal and the bind overloads reach the base
 * bind. Each passes this layout id, and DataBindingUtil's default component when none is passed.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for simple_spinner_list_activity. It declares no variables.
 */
public abstract class SimpleSpinnerListActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CardView cardSwitch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwitchCompat switchValue;

  /**
   * A nested binding for the included toolbar_empty layout, not a view.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtSwitchValue;

  protected SimpleSpinnerListActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnConfirm, CardView cardSwitch,
      RecyclerView rvItems, SwitchCompat switchValue, ToolbarEmptyBinding toolbar,
      TextView tvDescription, TextView tvTitle, TextView txtSwitchValue) {
    // Passes the base the count of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardSwitch = cardSwitch;
    this.rvItems = rvItems;
    this.switchValue = switchValue;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.txtSwitchValue = txtSwitchValue;
  }

  @NonNull
  public static SimpleSpinnerListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated view is added to root only when attachToRoot is true; otherwise root just
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleSpinnerListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimpleSpinnerListActivityBinding>inflateInternal(inflater, R.layout.simple_spinner_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleSpinnerListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleSpinnerListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the returned root.
    return ViewDataBinding.<SimpleSpinnerListActivityBinding>inflateInternal(inflater, R.layout.simple_spinner_list_activity, null, false, component);
  }

  public static SimpleSpinnerListActivityBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleSpinnerListActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base which binding to build; the cast assumes view is this layout's
    // root.
    return (SimpleSpinnerListActivityBinding)bind(component, view, R.layout.simple_spinner_list_activity);
  }
}
