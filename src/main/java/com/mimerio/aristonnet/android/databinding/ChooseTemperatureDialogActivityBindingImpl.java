/*
 * Concrete binding for the temperature dialog. It maps the inflated tree into a 10-slot array,
 * passes the buttons, containers and three included bindings to the parent constructor, and keeps
 * the two ConstraintLayout containers privately. A dirty-flag word holds one bit per included
 * binding and one for full invalidation. executeBindings clears that word and forwards to the
 * toolbar, body and zero-cold-water bindings in that order. Invalidation, pending-binding checks
 * and the lifecycle owner cascade to the same three bindings, and a change reported by one of them
 * marks its bit.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChooseTemperatureDialogActivityBindingImpl extends ChooseTemperatureDialogActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two include groups. The root (index 0) contains toolbar_empty at index 2, and the view
        // at index 1 contains the body and zero-cold-water layouts at indexes 3 and 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {2},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sIncludes.setIncludes(1, 
            new String[] {"choose_temperature_activity_body", "layout_zero_cold_water"},
            new int[] {3, 4},
            new int[] {com.mimerio.aristonnet.android.R.layout.choose_temperature_activity_body,
                com.mimerio.aristonnet.android.R.layout.layout_zero_cold_water});
        // IDs resolved directly fill the upper slots: swipeGesture 5, scrollView 6, lytButtons 7,
        // btnConfirm 8, btnCancel 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.swipeGesture, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.scrollView, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytButtons, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnConfirm, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ChooseTemperatureDialogActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 10 slots in one pass over root before the private constructor
        // reads them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ChooseTemperatureDialogActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes start at 9 and run down because the parent takes btnCancel first; the 3 observed
        // local fields cover the three included bindings.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding) bindings[4]
            , (android.widget.ScrollView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[2]
            );
        // Registers each included binding with this one as its container.
        setContainedBinding(this.lytTemperatureActivityBody);
        setContainedBinding(this.lytZeroColdWater);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Clears the tag mapBindings used to find this container.
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolbar);
        // Tags root with this binding, so later bind calls on it return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3, which no included binding owns; the three includes are
                // invalidated explicitly below.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        lytTemperatureActivityBody.invalidateAll();
        lytZeroColdWater.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked under the lock first; then each include is asked in order,
            // and the first with pending work returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (lytTemperatureActivityBody.hasPendingBindings()) {
            return true;
        }
        if (lytZeroColdWater.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        lytTemperatureActivityBody.setLifecycleOwner(lifecycleOwner);
        lytZeroColdWater.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are toolbar 0, lytZeroColdWater 1, lytTemperatureActivityBody 2, an
        // order that differs from the one in invalidateAll and executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
            case 1 :
                return onChangeLytZeroColdWater((com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding) object, fieldId);
            case 2 :
                return onChangeLytTemperatureActivityBody((com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only fieldId 0 counts as a change: it ORs in 0x1 and returns true. By the same rule,
        // fieldId 0 from lytZeroColdWater sets 0x2 and from the body sets 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLytZeroColdWater(com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding LytZeroColdWater, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLytTemperatureActivityBody(com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding LytTemperatureActivityBody, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset before the children run, so a change reported during their rebinds
            // sets a fresh bit that stays pending.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions itself; executeBindingsOn runs each include's pending
        // bindings, starting with the toolbar.
        executeBindingsOn(toolbar);
        executeBindingsOn(lytTemperatureActivityBody);
        executeBindingsOn(lytZeroColdWater);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Toolbar
        flag 1 (0x2L): LytZeroColdWater
        flag 2 (0x4L): LytTemperatureActivityBody
        flag 3 (0x8L): null
    flag mapping end*/
}
