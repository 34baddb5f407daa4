/*
 * Holds the views of the Wi-Fi configuration wizard screen as public final fields: a root
 * LinearLayout, a RelativeLayout, the included toolbar as its own binding, and a FrameLayout for
 * the wizard's step content. The static inflate overloads build wificfg_wifi_configuration_wizard
 * through ViewDataBinding.inflateInternal. bind wraps a view that already holds that layout.
 * Either way, a subclass such as WificfgWifiConfigurationWizardBindingImpl sets the fields once in
 * its constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), which is null unless one was set.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class WificfgWifiConfigurationWizardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RelativeLayout outerRelativeLayout;

  /**
   * This is a binding object, not a View; the views of the toolbar_empty layout are reached
   * through it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final FrameLayout wizStepContainer;

  /**
   * _localFieldCount is the number of observable objects the binding tracks;
   * WificfgWifiConfigurationWizardBindingImpl passes 1, for toolbar.
   */
  protected WificfgWifiConfigurationWizardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout mainView, RelativeLayout outerRelativeLayout,
      ToolbarEmptyBinding toolbar, FrameLayout wizStepContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainView = mainView;
    this.outerRelativeLayout = outerRelativeLayout;
    this.toolbar = toolbar;
    this.wizStepContainer = wizStepContainer;
  }

  @NonNull
  public static WificfgWifiConfigurationWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiConfigurationWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root; when it is false, a non-null root
    // only supplies layout parameters.
    return ViewDataBinding.<WificfgWifiConfigurationWizardBinding>inflateInternal(inflater, R.layout.wificfg_wifi_configuration_wizard, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgWifiConfigurationWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgWifiConfigurationWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so layout parameters declared on the layout's root element are not
    // applied until the caller adds the view somewhere.
    return ViewDataBinding.<WificfgWifiConfigurationWizardBinding>inflateInternal(inflater, R.layout.wificfg_wifi_configuration_wizard, null, false, component);
  }

  public static WificfgWifiConfigurationWizardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgWifiConfigurationWizardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of wificfg_wifi_configuration_wizard for the cast to hold.
    return (WificfgWifiConfigurationWizardBinding)bind(component, view, R.layout.wificfg_wifi_configuration_wizard);
  }
}
