/*
 * Gives typed access to the views of the plant_activity layout, so a screen can reach its cards,
 * labels, image, drawer and swipe-refresh container without looking each one up by id. The
 * protected constructor fills every field once, from arguments a concrete subclass supplies after
 * mapping the inflated view tree. The inflate overloads all end in ViewDataBinding.inflateInternal
 * with R.layout.plant_activity. The bind overloads wrap a view tree that already exists. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), so a component set as
 * the default applies to them too.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Abstract, so instances come only from inflate or bind, which return the concrete subclass that
 * knows where each view sits in the mapped tree.
 */
public abstract class PlantActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardPressureState;

  /**
   * Root of the layout; the concrete subclass takes it from slot 0 of the mapped views.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imgPressureState;

  @NonNull
  public final TextView lblPressureState;

  @NonNull
  public final CardView lytAdvancedInfo;

  /**
   * A TextView, although its name has the lyt prefix that the card containers use.
   */
  @NonNull
  public final TextView lytAdvancedInfoOverlay;

  @NonNull
  public final CardView lytAdvancedSettings;

  @NonNull
  public final CardView lytAntilegionella;

  /**
   * A LinearLayout rather than a card; the included plant_settings_states layout is placed inside
   * it.
   */
  @NonNull
  public final LinearLayout lytApplianceState;

  @NonNull
  public final CardView lytAutoThermoTempSettings;

  @NonNull
  public final CardView lytAutoThermoregulation;

  @NonNull
  public final CardView lytBufferMode;

  @NonNull
  public final CardView lytErrorHistory;

  @NonNull
  public final CardView lytErrorNotificationSettings;

  @NonNull
  public final CardView lytFreqAntilegionella;

  @NonNull
  public final CardView lytHybridMode;

  @NonNull
  public final CardView lytOpHistory;

  @NonNull
  public final CardView lytPlantName;

  @NonNull
  public final CardView lytPlantPosition;

  @NonNull
  public final LinearLayout lytPressureState;

  @NonNull
  public final CardView lytResetStatistics;

  @NonNull
  public final CardView lytSendErrorReport;

  @NonNull
  public final CardView lytSilentMode;

  @NonNull
  public final CardView lytTempAntilegionella;

  @NonNull
  public final CardView lytUnitOfMeasurement;

  @NonNull
  public final CardView lytVirtualZonesManagement;

  @NonNull
  public final CardView lytVirtualZonesSettings;

  @NonNull
  public final CardView lytVmcBoostMode;

  @NonNull
  public final CardView lytVmcCov;

  @NonNull
  public final CardView lytVmcHumidity;

  @NonNull
  public final CardView lytVmcImmediateBoostMode;

  @NonNull
  public final CardView lytZonesName;

  /**
   * A nested binding for an included layout, not a view; its own fields reach the views inside it.
   */
  @NonNull
  public final PlantSettingsStatesBinding plantSettingsStates;

  @NonNull
  public final TextView profileManagementEntryUserSettingsSubTitle;

  /**
   * The SwipeRefreshLayout wrapping the page content; any refresh listener is attached by the
   * caller.
   */
  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView titlePlantName;

  @NonNull
  public final TextView txtAntilegionella;

  @NonNull
  public final TextView txtAutoThermoTempSubtitle;

  @NonNull
  public final TextView txtAutoThermoTempTitle;

  @NonNull
  public final TextView txtAutoThermoregulation;

  @NonNull
  public final TextView txtBufferMode;

  @NonNull
  public final TextView txtErrorNotificationSettings;

  @NonNull
  public final TextView txtFreqAntilegionella;

  @NonNull
  public final TextView txtHybridMode;

  @NonNull
  public final TextView txtPlantName;

  @NonNull
  public final TextView txtPressureState;

  @NonNull
  public final TextView txtSilentMode;

  @NonNull
  public final TextView txtTempAntilegionella;

  @NonNull
  public final TextView txtVirtualTempSubtitle;

  @NonNull
  public final TextView txtVirtualTempTitle;

  @NonNull
  public final TextView txtVirtualTempTitle1;

  @NonNull
  public final TextView txtVmcBoostMode;

  @NonNull
  public final TextView txtVmcCov;

  @NonNull
  public final TextView txtVmcHumidity;

  @NonNull
  public final TextView txtVmcImmediateBoostMode;

  /**
   * Assigns arguments to fields strictly by position, and _localFieldCount tells ViewDataBinding
   * how many observed fields to track. Many parameters share a type, so swapping two CardView or
   * TextView arguments still compiles but wires the wrong view.
   */
  protected PlantActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardPressureState, DrawerLayout drawerLayout, ImageView imgPressureState,
      TextView lblPressureState, CardView lytAdvancedInfo, TextView lytAdvancedInfoOverlay,
      CardView lytAdvancedSettings, CardView lytAntilegionella, LinearLayout lytApplianceState,
      CardView lytAutoThermoTempSettings, CardView lytAutoThermoregulation, CardView lytBufferMode,
      CardView lytErrorHistory, CardView lytErrorNotificationSettings,
      CardView lytFreqAntilegionella, CardView lytHybridMode, CardView lytOpHistory,
      CardView lytPlantName, CardView lytPlantPosition, LinearLayout lytPressureState,
      CardView lytResetStatistics, CardView lytSendErrorReport, CardView lytSilentMode,
      CardView lytTempAntilegionella, CardView lytUnitOfMeasurement,
      CardView lytVirtualZonesManagement, CardView lytVirtualZonesSettings,
      CardView lytVmcBoostMode, CardView lytVmcCov, CardView lytVmcHumidity,
      CardView lytVmcImmediateBoostMode, CardView lytZonesName,
      PlantSettingsStatesBinding plantSettingsStates,
      TextView profileManagementEntryUserSettingsSubTitle, SwipeRefreshLayout swipeGesture,
      TextView titlePlantName, TextView txtAntilegionella, TextView txtAutoThermoTempSubtitle,
      TextView txtAutoThermoTempTitle, TextView txtAutoThermoregulation, TextView txtBufferMode,
      TextView txtErrorNotificationSettings, TextView txtFreqAntilegionella,
      TextView txtHybridMode, TextView txtPlantName, TextView txtPressureState,
      TextView txtSilentMode, TextView txtTempAntilegionella, TextView txtVirtualTempSubtitle,
      TextView txtVirtualTempTitle, TextView txtVirtualTempTitle1, TextView txtVmcBoostMode,
      TextView txtVmcCov, TextView txtVmcHumidity, TextView txtVmcImmediateBoostMode) {
    // The base class must record the binding component and root before any field is assigned; Java
    // also requires the super call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPressureState = cardPressureState;
    this.drawerLayout = drawerLayout;
    this.imgPressureState = imgPressureState;
    this.lblPressureState = lblPressureState;
    this.lytAdvancedInfo = lytAdvancedInfo;
    this.lytAdvancedInfoOverlay = lytAdvancedInfoOverlay;
    this.lytAdvancedSettings = lytAdvancedSettings;
    this.lytAntilegionella = lytAntilegionella;
    this.lytApplianceState = lytApplianceState;
    this.lytAutoThermoTempSettings = lytAutoThermoTempSettings;
    this.lytAutoThermoregulation = lytAutoThermoregulation;
    this.lytBufferMode = lytBufferMode;
    this.lytErrorHistory = lytErrorHistory;
    this.lytErrorNotificationSettings = lytErrorNotificationSettings;
    this.lytFreqAntilegionella = lytFreqAntilegionella;
    this.lytHybridMode = lytHybridMode;
    this.lytOpHistory = lytOpHistory;
    this.lytPlantName = lytPlantName;
    this.lytPlantPosition = lytPlantPosition;
    this.lytPressureState = lytPressureState;
    this.lytResetStatistics = lytResetStatistics;
    this.lytSendErrorReport = lytSendErrorReport;
    this.lytSilentMode = lytSilentMode;
    this.lytTempAntilegionella = lytTempAntilegionella;
    this.lytUnitOfMeasurement = lytUnitOfMeasurement;
    this.lytVirtualZonesManagement = lytVirtualZonesManagement;
    this.lytVirtualZonesSettings = lytVirtualZonesSettings;
    this.lytVmcBoostMode = lytVmcBoostMode;
    this.lytVmcCov = lytVmcCov;
    this.lytVmcHumidity = lytVmcHumidity;
    this.lytVmcImmediateBoostMode = lytVmcImmediateBoostMode;
    this.lytZonesName = lytZonesName;
    this.plantSettingsStates = plantSettingsStates;
    this.profileManagementEntryUserSettingsSubTitle = profileManagementEntryUserSettingsSubTitle;
    this.swipeGesture = swipeGesture;
    this.titlePlantName = titlePlantName;
    this.txtAntilegionella = txtAntilegionella;
    this.txtAutoThermoTempSubtitle = txtAutoThermoTempSubtitle;
    this.txtAutoThermoTempTitle = txtAutoThermoTempTitle;
    this.txtAutoThermoregulation = txtAutoThermoregulation;
    this.txtBufferMode = txtBufferMode;
    this.txtErrorNotificationSettings = txtErrorNotificationSettings;
    this.txtFreqAntilegionella = txtFreqAntilegionella;
    this.txtHybridMode = txtHybridMode;
    this.txtPlantName = txtPlantName;
    this.txtPressureState = txtPressureState;
    this.txtSilentMode = txtSilentMode;
    this.txtTempAntilegionella = txtTempAntilegionella;
    this.txtVirtualTempSubtitle = txtVirtualTempSubtitle;
    this.txtVirtualTempTitle = txtVirtualTempTitle;
    this.txtVirtualTempTitle1 = txtVirtualTempTitle1;
    this.txtVmcBoostMode = txtVmcBoostMode;
    this.txtVmcCov = txtVmcCov;
    this.txtVmcHumidity = txtVmcHumidity;
    this.txtVmcImmediateBoostMode = txtVmcImmediateBoostMode;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the returned root view has no parent.
   */
  @NonNull
  public static PlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with a null root it is always
   * returned detached.
   */
  @NonNull
  @Deprecated
  public static PlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view mapping happen together here, so the returned binding already holds every
    // field listed above.
    return ViewDataBinding.<PlantActivityBinding>inflateInternal(inflater, R.layout.plant_activity, root, attachToRoot, component);
  }

  /**
   * Returns a tree with no parent, ready for the caller to attach, for example through
   * setContentView.
   */
  @NonNull
  public static PlantActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlantActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean no layout parameters from a container are applied to the
    // root view.
    return ViewDataBinding.<PlantActivityBinding>inflateInternal(inflater, R.layout.plant_activity, null, false, component);
  }

  /**
   * Does not inflate anything; it wraps a tree that was inflated from plant_activity.
   */
  public static PlantActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlantActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.plant_activity, so the binding found
    // for that layout id is this type.
    return (PlantActivityBinding)bind(component, view, R.layout.plant_activity);
  }
}
