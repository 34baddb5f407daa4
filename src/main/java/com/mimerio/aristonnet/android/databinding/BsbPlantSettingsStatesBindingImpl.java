/*
 * Concrete binding for the plant states layout: it finds the root and fourteen views with ids in
 * one pass and passes them to the abstract parent, which exposes them as fields. The layout has no
 * variables or observed fields, so the dirty-flag field only records whether a rebind was
 * requested. invalidateAll sets the field, hasPendingBindings reads it and executeBindings clears
 * it, each under the object's lock. When included in the plant screen, that screen's binding calls
 * invalidateAll and executeBindingsOn on this one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BsbPlantSettingsStatesBindingImpl extends BsbPlantSettingsStatesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        // Ids fill slots 1 to 14; slot 0 is the root FrameLayout, which is not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytMultiCard, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardFlameState, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytFlameState, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgFlameState, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtFlameState, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardHeatingPumpState, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytHeatingPump, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgHeatingPump, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtHeatingPump, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSingleCard, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.singleCardState, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgSingleCardState, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitleSingleCardState, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSingleCardState, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts all ones so the binding is pending until the constructor's invalidateAll narrows it
     * to 0x1.
     */
    private long mDirtyFlags = -1L;

    public BsbPlantSettingsStatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count: the root plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BsbPlantSettingsStatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange always returns
        // false; the views follow the parent's alphabetical order, so cardFlameState comes first,
        // from slot 2.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag left on the root FrameLayout now that it has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout defines.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expression writes to these views.
            mDirtyFlags = 0;
        }
    }
}
