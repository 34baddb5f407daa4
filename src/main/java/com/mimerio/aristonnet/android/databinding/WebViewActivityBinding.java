/*
 * Exposes the web_view_activity layout as typed fields: two LinearLayout hosts, the back Button,
 * the ProgressBar, the WebView and the binding of the logo toolbar. Each inflate or bind overload
 * resolves to ViewDataBinding.inflateInternal or bind with R.layout.web_view_activity.
 * DataBindingUtil.getDefaultComponent() is passed when no component is given. The fields are final
 * and set once in the protected constructor, so they keep pointing at the views of the tree they
 * were built from.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for web_view_activity: the logo toolbar, a progress bar, the web view and a
 * back button under it. It declares no variables.
 */
public abstract class WebViewActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backButtonHost;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A binding object, not a View; WebViewActivityBindingImpl builds it from the view in its slot
   * with ToolbarLogoBinding.bind.
   */
  @NonNull
  public final ToolbarLogoBinding toolbarLogo;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout webViewHost;

  /**
   * Parameters arrive in name order, not layout order; WebViewActivityBindingImpl passes 0 as
   * _localFieldCount.
   */
  protected WebViewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backButtonHost, Button btnBack, ProgressBar progressBar,
      ToolbarLogoBinding toolbarLogo, WebView webView, LinearLayout webViewHost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButtonHost = backButtonHost;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.toolbarLogo = toolbarLogo;
    this.webView = webView;
    this.webViewHost = webViewHost;
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WebViewActivityBinding>inflateInternal(inflater, R.layout.web_view_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller inserts the returned root.
    return ViewDataBinding.<WebViewActivityBinding>inflateInternal(inflater, R.layout.web_view_activity, null, false, component);
  }

  public static WebViewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebViewActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result to this type, for a view inflated from web_view_activity.
    return (WebViewActivityBinding)bind(component, view, R.layout.web_view_activity);
  }
}
