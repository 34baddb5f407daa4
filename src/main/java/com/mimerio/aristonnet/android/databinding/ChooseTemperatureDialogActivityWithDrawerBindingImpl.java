/*
 * Concrete binding for a temperature dialog layout with a DrawerLayout root, a toolbar, a
 * swipe-refresh container and a button row. Inside the LinearLayout at slot 3 are two included
 * layouts, the temperature body and the zero-cold-water panel. mapBindings fills a 9-slot array;
 * the constructor registers the two included bindings as local fields 0 and 1 and wraps the
 * toolbar slot with ToolbarBinding.bind. In mDirtyFlags, bits 0x1 and 0x2 track changes in the two
 * includes and 0x4 marks a full rebind. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to both includes.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mimerio.aristonnet.android.BR;
import com.mimerio.aristonnet.android.R;

public class ChooseTemperatureDialogActivityWithDrawerBindingImpl extends ChooseTemperatureDialogActivityWithDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The includes live in the view at slot 3. The body layout fills slot 4 and the cold water
        // layout fills slot 5, matching the constructor's casts.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(3, 
            new String[] {"choose_temperature_activity_body", "layout_zero_cold_water"},
            new int[] {4, 5},
            new int[] {R.layout.choose_temperature_activity_body,
                R.layout.layout_zero_cold_water});
        sViewsWithIds = new SparseIntArray();
        // The toolbar is mapped by id at slot 1 rather than as an include, so it arrives as a
        // plain view.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.swipeGesture, 2);
        sViewsWithIds.put(R.id.lytButtons, 6);
        sViewsWithIds.put(R.id.btnConfirm, 7);
        sViewsWithIds.put(R.id.btnCancel, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ChooseTemperatureDialogActivityWithDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChooseTemperatureDialogActivityWithDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields: the body binding is field 0 and the cold water binding is
        // field 1, the ids onFieldChange switches on. If slot 1 is null the toolbar field is null
        // instead of a ToolbarBinding.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (bindings[1] != null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((View) bindings[1]) : null
            );
        // Only the two includes become contained bindings. The toolbar binding is not registered,
        // and nothing in this class invalidates or executes it.
        setContainedBinding(this.lytTemperatureActivityBody);
        setContainedBinding(this.lytZeroColdWater);
        // Clears the tags mapBindings used to find the root and the slot 3 container.
        this.drawerLayout.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit 0x4, which drops bits 0x1 and 0x2 and the all-ones
                // starting value.
                mDirtyFlags = 0x4L;
        }
        // Each include keeps its own flags and must be invalidated separately.
        lytTemperatureActivityBody.invalidateAll();
        lytZeroColdWater.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the local flags, body first; either include with pending work makes this
        // binding pending.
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

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so both included bindings observe the same lifecycle as this one.
        lytTemperatureActivityBody.setLifecycleOwner(lifecycleOwner);
        lytZeroColdWater.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the body include and field 1 the cold water include; any other id
                // reports no change.
                return onChangeLytTemperatureActivityBody((com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding) object, fieldId);
            case 1 :
                return onChangeLytZeroColdWater((com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLytTemperatureActivityBody(com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBinding LytTemperatureActivityBody, int fieldId) {
        // Only BR._all sets 0x1 and asks for a rebind; a single-property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLytZeroColdWater(com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBinding LytZeroColdWater, int fieldId) {
        // Same rule as the body include, but with bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset before the includes run, so a change raised while they execute sets
            // fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        // Body first, then cold water; each call runs only that include's pending bindings.
        executeBindingsOn(lytTemperatureActivityBody);
        executeBindingsOn(lytZeroColdWater);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lytTemperatureActivityBody
        flag 1 (0x2L): lytZeroColdWater
        flag 2 (0x4L): null
    flag mapping end*/
}
