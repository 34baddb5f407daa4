/*
 * Holds the views of the Wi-Fi error screen as public final fields: a retry button, a progress bar
 * with its text, a title and subtitle, and two tips that each have a sub line. Instances come from
 * the static inflate overloads, which build wificfg_wifi_error_fragment through
 * ViewDataBinding.inflateInternal. They can also come from bind on a view that already holds that
 * layout. Either way, a subclass sets the fields once in its constructor. Overloads without a
 * component argument use DataBindingUtil.getDefaultComponent(), which is null unless one was set.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class WificfgWifiErrorFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTip1;

  @NonNull
  public final TextView txtTip1Sub;

  @NonNull
  public final TextView txtTip2;

  @NonNull
  public final TextView txtTip2Sub;

  @NonNull
  public final TextView txtTitle;

  /**
   * The subclass passes the views already found and cast; _localFieldCount tells the base class
   * how many observable objects it may track.
   */
  protected WificfgWifiErrorFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnRetry, ProgressBar progressBar, TextView txtProgress,
      TextView txtSubtitle, TextView txtTip1, TextView txtTip1Sub, TextView txtTip2,
      TextView txtTip2Sub, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
    this.txtSubtitle = txtSubtitle;
    this.txtTip1 = txtTip1;
    this.txtTip1Sub = txtTip1Sub;
    this.txtTip2 = txtTip2;
    this.txtTip2Sub = txtTip2Sub;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static WificfgWifiErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false uses a non-null root only for layout
    // parameters.
    return ViewDataBinding.<WificfgWifiErrorFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_error_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgWifiErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Layout parameters on the layout's root element are dropped here because there is no parent
    // to build them.
    return ViewDataBinding.<WificfgWifiErrorFragmentBinding>inflateInternal(inflater, R.layout.wificfg_wifi_error_fragment, null, false, component);
  }

  public static WificfgWifiErrorFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgWifiErrorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of wificfg_wifi_error_fragment for the returned binding to be of
    // this type.
    return (WificfgWifiErrorFragmentBinding)bind(component, view, R.layout.wificfg_wifi_error_fragment);
  }
}
