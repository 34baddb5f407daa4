/*
 * Finds the eighteen id-bearing views of plant_settings_states and the root, and hands them to the
 * base class fields; no values are ever bound to them. A static table tells mapBindings which slot
 * of the binding array each view id fills, and the private constructor casts each slot into its
 * field. Dirty tracking uses one bit: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for plant_settings_states. It binds no expressions; it only locates views.
 */
public class PlantSettingsStatesBindingImpl extends PlantSettingsStatesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the ids start at slot 1, and each number must match the
        // index the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytMultiCard, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardFlameState, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgFlameState, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtFlameState, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardHeatingPumpState, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgHeatingPump, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtHeatingPump, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardResistanceState, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgResistanceState, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtResistanceState, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardVmcState, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgVmcState, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtVmcState, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSingleCard, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.singleCardState, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgSingleCardState, 16);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitleSingleCardState, 17);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSingleCardState, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PlantSettingsStatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 plus the 18 ids in sViewsWithIds, slots 1 to 18; a smaller size
        // would leave the higher indices out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PlantSettingsStatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: for example
        // cardFlameState comes from slot 2 and cardHeatingPumpState from slot 5, as set in the
        // static table. A view whose class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so that setRootTag can store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout uses.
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
        // Any id is accepted and ignored; there are no variables to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to views, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
