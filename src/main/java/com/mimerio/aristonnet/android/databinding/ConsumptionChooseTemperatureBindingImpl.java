/*
 * Builds the consumption_choose_temperature binding from an eleven-slot array: LinearLayout root
 * at 0 and ten id-tagged views at 1 to 10, with no includes. It declares no variables or observed
 * fields, so its single dirty bit records only that invalidateAll ran, and executeBindings clears
 * it without changing any view.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class ConsumptionChooseTemperatureBindingImpl extends ConsumptionChooseTemperatureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the layout order: title 1, body 2, each RelativeLayout before its text
        // field (3 and 4, 5 and 6, 7 and 8), save 9, cancel 10; with the root at 0 that makes 11
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.popupTitleTxt, 1);
        sViewsWithIds.put(R.id.popupBodyText, 2);
        sViewsWithIds.put(R.id.btnComfort, 3);
        sViewsWithIds.put(R.id.txtComfortTemp, 4);
        sViewsWithIds.put(R.id.btnEconomy, 5);
        sViewsWithIds.put(R.id.txtEconomyTemp, 6);
        sViewsWithIds.put(R.id.btnWater, 7);
        sViewsWithIds.put(R.id.txtWaterTemp, 8);
        sViewsWithIds.put(R.id.btnSave, 9);
        sViewsWithIds.put(R.id.btnCancel, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ConsumptionChooseTemperatureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ConsumptionChooseTemperatureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Casts follow the base parameter order, so slot 10 (btnCancel) is
        // passed first and slot 1 (popupTitleTxt) seventh.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read on the root; setRootTag then stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the sole flag bit; requestRebind then schedules executeBindings, which
                // clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables: any id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to mark dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
