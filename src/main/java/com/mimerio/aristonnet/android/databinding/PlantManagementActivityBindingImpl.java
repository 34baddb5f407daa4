/*
 * Wires plant_management_activity into a binding: mapBindings fills 8 slots, with slot 0 the root
 * ConstraintLayout, slot 1 the included toolbar_empty binding, and slots 2 to 7 the views with
 * ids. The private constructor passes them to the parent in field order. No values of this layout
 * are bound here: executeBindings clears the dirty mask and runs the toolbar's bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner forward to the toolbar too. mDirtyFlags
 * is guarded by synchronized(this).
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class PlantManagementActivityBindingImpl extends PlantManagementActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include is found directly under the root at slot 0, and its binding is stored in
        // slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        // Slot numbers here must match the constructor's reads; for example, slot 7 is cast to the
        // Button passed as btnAddPlant.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heatingSystems, 2);
        sViewsWithIds.put(R.id.rvHeating, 3);
        sViewsWithIds.put(R.id.viewGuideline, 4);
        sViewsWithIds.put(R.id.boilerSystem, 5);
        sViewsWithIds.put(R.id.rvWaterHeater, 6);
        sViewsWithIds.put(R.id.btnAddPlant, 7);
    }

    public PlantManagementActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlantManagementActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the toolbar binding, which is id 0 in onFieldChange. Casts
        // follow parameter order: rootLyt comes from slot 0, toolbar from slot 1.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Clears the binding tag that mapBindings used to find the root layout.
        this.rootLyt.setTag(null);
        // Makes the toolbar a child binding, so its changes are executed within this binding's
        // pass.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind flag 0x2, then also invalidates
                // the toolbar.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending for this binding too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole toolbar object, sets bit 0x1; returning true makes the
     * base class schedule a rebind.
     */
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing before running means a change made during the pass sets new bits and is handled
        // by a later pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
