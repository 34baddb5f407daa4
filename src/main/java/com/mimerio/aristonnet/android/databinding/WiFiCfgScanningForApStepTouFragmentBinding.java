/*
 * Holds typed references to the views of the wi_fi_cfg_scanning_for_ap_step_tou_fragment layout:
 * the CardView cardProductDisclamer and the three ImageViews imgCircleExt, imgCircleInt and
 * imgCircleMed. The static inflate and bind factories pass that layout id to ViewDataBinding and
 * cast the result to this type. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass assigns all four final fields once
 * through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class WiFiCfgScanningForApStepTouFragmentBinding extends ViewDataBinding {

    public final CardView cardProductDisclamer;

    /**
     * The three image fields are listed alphabetically, which differs from their slot order in the
     * subclass.
     */
    public final ImageView imgCircleExt;

    public final ImageView imgCircleInt;

    public final ImageView imgCircleMed;

    /**
     * The view arguments are stored as given; the subclass passes 0 for localFieldCount, so no
     * fields are observed.
     */
    protected WiFiCfgScanningForApStepTouFragmentBinding(Object bindingComponent, View view, int localFieldCount, CardView cardProductDisclamer, ImageView imgCircleExt, ImageView imgCircleInt, ImageView imgCircleMed) {
        super(bindingComponent, view, localFieldCount);
        this.cardProductDisclamer = cardProductDisclamer;
        this.imgCircleExt = imgCircleExt;
        this.imgCircleInt = imgCircleInt;
        this.imgCircleMed = imgCircleMed;
    }

    /**
     * Inflates unattached with the default component.
     */
    public static WiFiCfgScanningForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, inflation also adds the root to viewGroup.
     */
    @Deprecated
    public static WiFiCfgScanningForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (WiFiCfgScanningForApStepTouFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Expects the root view of this layout.
     */
    @Deprecated
    public static WiFiCfgScanningForApStepTouFragmentBinding bind(View view, Object bindingComponent) {
        return (WiFiCfgScanningForApStepTouFragmentBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment);
    }

    /**
     * A null parent means the root's layout parameters are not applied until it is added
     * somewhere.
     */
    @Deprecated
    public static WiFiCfgScanningForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (WiFiCfgScanningForApStepTouFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment, null, false, bindingComponent);
    }

    /**
     * Same as the four-argument overload, with the default component.
     */
    public static WiFiCfgScanningForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing root with the default component.
     */
    public static WiFiCfgScanningForApStepTouFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
