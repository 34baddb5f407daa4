/*
 * Concrete binding for the hidden-network layout: mapBindings fills a 21-slot array in a single
 * walk of the view tree, and each slot is cast into the matching superclass field. The layout has
 * no include, variable, observed object or expression, so the dirty mask uses one bit.
 * invalidateAll sets that bit and executeBindings clears it, with nothing else to do.
 * hasPendingBindings therefore reports true only between an invalidation and the next binding
 * pass.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl extends WificfgWifiEnterHiddenNetworkStepFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no include tags.
        sIncludes = null;
        // Maps each view id to its slot; slot 0 is the root and is not listed, so the slots run
        // from 1 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtProgress, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.outerLinearLayout, 3);
        sViewsWithIds.put(R.id.ssidAndSpinnerLayout, 4);
        sViewsWithIds.put(R.id.textInputSsid, 5);
        sViewsWithIds.put(R.id.txtSsid, 6);
        sViewsWithIds.put(R.id.spWifiAuth, 7);
        sViewsWithIds.put(R.id.lytWepAuth, 8);
        sViewsWithIds.put(R.id.spWepAuth, 9);
        sViewsWithIds.put(R.id.lytWifiPassword, 10);
        sViewsWithIds.put(R.id.textInputWifiPassword, 11);
        sViewsWithIds.put(R.id.txtWifiPassword, 12);
        sViewsWithIds.put(R.id.btnShowHidePassword, 13);
        sViewsWithIds.put(R.id.checkShowDhcp, 14);
        sViewsWithIds.put(R.id.lytManualDhcp, 15);
        sViewsWithIds.put(R.id.txtAddress, 16);
        sViewsWithIds.put(R.id.txtNetworkMask, 17);
        sViewsWithIds.put(R.id.txtGateway, 18);
        sViewsWithIds.put(R.id.txtDns, 19);
        sViewsWithIds.put(R.id.btnConfirm, 20);
    }

    public WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the root in slot 0 plus the 20 slots mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange returning false for everything. As a
        // trace, the view with R.id.btnConfirm lands in bindings[20] and becomes btnConfirm, while
        // bindings[0], the root, becomes mainView.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            );
        // Removes the tag the root carried from the layout file, which mapBindings has already
        // read.
        this.mainView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Sets the single flag so the first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is flag 0, the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole pass, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is accepted and nothing is stored.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
