/*
 * Declares typed view fields for the plant activity layout on top of androidx data binding, which
 * takes over inflation and the finding of views. Every static factory funnels into
 * ViewDataBinding. The inflate variants go to inflateInternal with the plant layout id, and the
 * bind variants go to ViewDataBinding.bind. The variants without a component argument fill it in
 * from DataBindingUtil.getDefaultComponent(). The class is abstract, so the object these factories
 * return is an instance of a concrete subclass.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

public abstract class BsbPlantActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView lblPressure;

  @NonNull
  public final LinearLayout lytAdvancedInfo;

  @NonNull
  public final LinearLayout lytFlowTemp;

  @NonNull
  public final LinearLayout lytOpHistory;

  @NonNull
  public final LinearLayout lytPlantName;

  @NonNull
  public final LinearLayout lytPlantPosition;

  @NonNull
  public final RelativeLayout lytSendErrorReport;

  @NonNull
  public final LinearLayout lytZonesName;

  /**
   * Typed as another binding class rather than a view, so its views are reached through that
   * object.
   */
  @NonNull
  public final BsbPlantSettingsStatesBinding states;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtFlowTemp;

  @NonNull
  public final TextView txtPlantName;

  @NonNull
  public final TextView txtPressure;

  protected BsbPlantActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, TextView lblPressure, LinearLayout lytAdvancedInfo,
      LinearLayout lytFlowTemp, LinearLayout lytOpHistory, LinearLayout lytPlantName,
      LinearLayout lytPlantPosition, RelativeLayout lytSendErrorReport, LinearLayout lytZonesName,
      BsbPlantSettingsStatesBinding states, SwipeRefreshLayout swipeGesture, TextView txtFlowTemp,
      TextView txtPlantName, TextView txtPressure) {
    // Java requires the super call first. The component, root and local field count are passed
    // through unchanged before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.lblPressure = lblPressure;
    this.lytAdvancedInfo = lytAdvancedInfo;
    this.lytFlowTemp = lytFlowTemp;
    this.lytOpHistory = lytOpHistory;
    this.lytPlantName = lytPlantName;
    this.lytPlantPosition = lytPlantPosition;
    this.lytSendErrorReport = lytSendErrorReport;
    this.lytZonesName = lytZonesName;
    this.states = states;
    this.swipeGesture = swipeGesture;
    this.txtFlowTemp = txtFlowTemp;
    this.txtPlantName = txtPlantName;
    this.txtPressure = txtPressure;
  }

  @NonNull
  public static BsbPlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument variant, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsbPlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the plant layout into or beside root, depending on attachToRoot,
    // and returns the binding for the result, typed here by the explicit type argument.
    return ViewDataBinding.<BsbPlantActivityBinding>inflateInternal(inflater, R.layout.bsb_plant_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BsbPlantActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsbPlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated tree is detached and has no layout params from a
    // container.
    return ViewDataBinding.<BsbPlantActivityBinding>inflateInternal(inflater, R.layout.bsb_plant_activity, null, false, component);
  }

  public static BsbPlantActivityBinding bind(@NonNull View view) {
    // Uses the default component, the same way the inflate variants without a component do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsbPlantActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding runtime which binding to build for the view. The result
    // comes back as ViewDataBinding and is cast to this type.
    return (BsbPlantActivityBinding)bind(component, view, R.layout.bsb_plant_activity);
  }
}
