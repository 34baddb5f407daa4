/*
 * Holds typed references to the views of the whe_plant_settings_activity layout: a DrawerLayout
 * and the RecyclerView named rv_plant_settings. The static inflate and bind factories send the
 * layout id to ViewDataBinding and cast the result to this type. The overloads without a component
 * supply DataBindingUtil.getDefaultComponent(). A concrete subclass sets both final fields once
 * through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

public abstract class WhePlantSettingsActivityBinding extends ViewDataBinding {

    /**
     * The subclass fills this from slot 0, so it is the layout's root view.
     */
    public final DrawerLayout drawerLayout;

    public final RecyclerView rvPlantSettings;

    /**
     * localFieldCount is the number of observable fields the base class tracks; the subclass
     * passes 0.
     */
    protected WhePlantSettingsActivityBinding(Object bindingComponent, View view, int localFieldCount, DrawerLayout drawerLayout, RecyclerView rvPlantSettings) {
        super(bindingComponent, view, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.rvPlantSettings = rvPlantSettings;
    }

    /**
     * Inflates unattached with the default component.
     */
    public static WhePlantSettingsActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the root is added to viewGroup as part of inflation.
     */
    @Deprecated
    public static WhePlantSettingsActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (WhePlantSettingsActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.whe_plant_settings_activity, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Expects the root view of this layout.
     */
    @Deprecated
    public static WhePlantSettingsActivityBinding bind(View view, Object bindingComponent) {
        return (WhePlantSettingsActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.whe_plant_settings_activity);
    }

    /**
     * A null parent means the root's layout parameters are not applied yet.
     */
    @Deprecated
    public static WhePlantSettingsActivityBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (WhePlantSettingsActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.whe_plant_settings_activity, null, false, bindingComponent);
    }

    /**
     * Delegates with the default component.
     */
    public static WhePlantSettingsActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing root with the default component.
     */
    public static WhePlantSettingsActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
