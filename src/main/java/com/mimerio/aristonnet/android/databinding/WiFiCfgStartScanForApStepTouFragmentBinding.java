/*
 * Holds typed references to the views of the wi_fi_cfg_start_scan_for_ap_step_tou_fragment layout:
 * the Button btnStartScanNext, the CardView cardProductDisclamer and the title TextView
 * lblLandingTitle. The static inflate and bind factories pass that layout id to ViewDataBinding
 * and cast the result to this type. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass sets the three final fields once
 * through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class WiFiCfgStartScanForApStepTouFragmentBinding extends ViewDataBinding {

    /**
     * No click listener is attached here; callers wire the button through this field.
     */
    public final Button btnStartScanNext;

    public final CardView cardProductDisclamer;

    public final TextView lblLandingTitle;

    /**
     * The subclass passes 0 for localFieldCount, so no observable fields are tracked; the views
     * are stored without a null check.
     */
    protected WiFiCfgStartScanForApStepTouFragmentBinding(Object bindingComponent, View view, int localFieldCount, Button btnStartScanNext, CardView cardProductDisclamer, TextView lblLandingTitle) {
        super(bindingComponent, view, localFieldCount);
        this.btnStartScanNext = btnStartScanNext;
        this.cardProductDisclamer = cardProductDisclamer;
        this.lblLandingTitle = lblLandingTitle;
    }

    /**
     * Inflates unattached with the default component.
     */
    public static WiFiCfgStartScanForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the inflated root is added to viewGroup.
     */
    @Deprecated
    public static WiFiCfgStartScanForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (WiFiCfgStartScanForApStepTouFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wi_fi_cfg_start_scan_for_ap_step_tou_fragment, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Expects the root view of this layout.
     */
    @Deprecated
    public static WiFiCfgStartScanForApStepTouFragmentBinding bind(View view, Object bindingComponent) {
        return (WiFiCfgStartScanForApStepTouFragmentBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.wi_fi_cfg_start_scan_for_ap_step_tou_fragment);
    }

    /**
     * With a null parent, the root's layout parameters are not applied yet.
     */
    @Deprecated
    public static WiFiCfgStartScanForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (WiFiCfgStartScanForApStepTouFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wi_fi_cfg_start_scan_for_ap_step_tou_fragment, null, false, bindingComponent);
    }

    /**
     * Delegates with the default component filled in.
     */
    public static WiFiCfgStartScanForApStepTouFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing root with the default component.
     */
    public static WiFiCfgStartScanForApStepTouFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
