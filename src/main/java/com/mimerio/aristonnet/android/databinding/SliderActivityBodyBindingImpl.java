/*
 * Finds the views of slider_activity_body by id and hands them to the base class, binding each
 * slider slot found to its own SlpSliderBinding. mapBindings fills a 9-slot array, with slot 0 as
 * the root and slots 1 to 8 taken from sViewsWithIds. Nothing observable is registered, so
 * onFieldChange never reports a change. A binding pass only clears mDirtyFlags under the instance
 * lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for slider_activity_body. It binds no expressions; it only locates views.
 */
public class SliderActivityBodyBindingImpl extends SliderActivityBodyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes are declared, so slider slots are bound one by one in the constructor rather
        // than by mapBindings.
        sIncludes = null;
        // Slots run from 1 to 8, for example txtTitle to 1 and btnOk to 8. The constructor reads
        // the same slots, so renumbering one means changing its cast as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDescription, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.comfortSlider, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.reducedSlider, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.manualSlider, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytButtons, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOk, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SliderActivityBodyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 counts the root in slot 0 plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SliderActivityBodyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are reserved. A slider slot left null by mapBindings becomes a null
        // field instead of a failed bind, and for example the value of slot 5 feeds manualSlider.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , bindings[3] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[6]
            , bindings[5] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[5]) : null
            , bindings[4] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag after it has been captured.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view for later lookups.
        setRootTag(root);
        // Replaces the all-ones initial value and queues the first pass.
        invalidateAll();
    }

    /**
     * 0x1 is the only flag, so invalidating sets it and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending only while that flag is set, because there are no included bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every id is reported as set, but nothing is stored, since the layout has no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false, because no local fields were reserved.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag. No views are updated, since no expressions are bound.
     */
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
