/*
 * Gives typed access to the continue button and the acceptance checkbox of the terms layout,
 * either by inflating the layout or by binding a view already inflated from it. Each factory
 * reaches ViewDataBinding, which builds the matching concrete binding and passes both views to the
 * protected constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_gdpr_term_cond_activity: the terms to accept before configuring a
 * product. It declares no variables.
 */
public abstract class WificfgGdprTermCondActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CheckBox cbCommUserTermsAndCondCheckBox;

  /**
   * The button comes first, from slot 2, and the checkbox second, from slot 1. This parameter
   * order must stay in step with the subclass's argument list.
   */
  protected WificfgGdprTermCondActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnContinue,
      CheckBox cbCommUserTermsAndCondCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.cbCommUserTermsAndCondCheckBox = cbCommUserTermsAndCondCheckBox;
  }

  @NonNull
  public static WificfgGdprTermCondActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is false, a non-null root still
    // supplies layout parameters without the view being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgGdprTermCondActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WificfgGdprTermCondActivityBinding>inflateInternal(inflater, R.layout.wificfg_gdpr_term_cond_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgGdprTermCondActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgGdprTermCondActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach. The layout attributes of the XML root therefore get
    // no parent to apply them until the caller adds the view to a container.
    return ViewDataBinding.<WificfgGdprTermCondActivityBinding>inflateInternal(inflater, R.layout.wificfg_gdpr_term_cond_activity, null, false, component);
  }

  public static WificfgGdprTermCondActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgGdprTermCondActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from this layout. The cast relies
    // on the layout id selecting this binding type.
    return (WificfgGdprTermCondActivityBinding)bind(component, view, R.layout.wificfg_gdpr_term_cond_activity);
  }
}
