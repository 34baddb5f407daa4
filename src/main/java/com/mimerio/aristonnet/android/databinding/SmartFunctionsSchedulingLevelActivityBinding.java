/*
 * Declares typed view references for smart_functions_scheduling_level_activity, including the
 * toolbar as its own ToolbarEmptyBinding, plus static methods that inflate or bind that layout
 * through the data binding library. The inflate overloads route through
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads route through the base
 * bind and cast its result. The overloads without a component use DataBindingUtil's default one.
 * Each field is final and set once by the protected constructor, which a concrete subclass calls
 * with views already cast.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class SmartFunctionsSchedulingLevelActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardSmartSettings;

  @NonNull
  public final ImageView imgBrain;

  @NonNull
  public final LinearLayout mainView;

  /**
   * A nested binding rather than a view; the subclass registers it as a contained binding, so it
   * rebinds together with this one.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtHighLevel;

  @NonNull
  public final TextView txtLevelDescription;

  @NonNull
  public final TextView txtLevelTitle;

  @NonNull
  public final TextView txtLowLevel;

  @NonNull
  public final TextView txtMediumLevel;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount is the number of observables the subclass tracks; the subclass passes 1,
   * which covers the toolbar binding.
   */
  protected SmartFunctionsSchedulingLevelActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardSmartSettings, ImageView imgBrain, LinearLayout mainView,
      ToolbarEmptyBinding toolbar, TextView txtBody, TextView txtHighLevel,
      TextView txtLevelDescription, TextView txtLevelTitle, TextView txtLowLevel,
      TextView txtMediumLevel, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardSmartSettings = cardSmartSettings;
    this.imgBrain = imgBrain;
    this.mainView = mainView;
    this.toolbar = toolbar;
    this.txtBody = txtBody;
    this.txtHighLevel = txtHighLevel;
    this.txtLevelDescription = txtLevelDescription;
    this.txtLevelTitle = txtLevelTitle;
    this.txtLowLevel = txtLowLevel;
    this.txtMediumLevel = txtMediumLevel;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SmartFunctionsSchedulingLevelActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartFunctionsSchedulingLevelActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SmartFunctionsSchedulingLevelActivityBinding>inflateInternal(inflater, R.layout.smart_functions_scheduling_level_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SmartFunctionsSchedulingLevelActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartFunctionsSchedulingLevelActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and the root's layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<SmartFunctionsSchedulingLevelActivityBinding>inflateInternal(inflater, R.layout.smart_functions_scheduling_level_activity, null, false, component);
  }

  public static SmartFunctionsSchedulingLevelActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartFunctionsSchedulingLevelActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding the library builds for view; the cast narrows the general
    // ViewDataBinding result.
    return (SmartFunctionsSchedulingLevelActivityBinding)bind(component, view, R.layout.smart_functions_scheduling_level_activity);
  }
}
