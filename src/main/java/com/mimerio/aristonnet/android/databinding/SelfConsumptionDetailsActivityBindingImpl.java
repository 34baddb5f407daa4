/*
 * Fills the fields of SelfConsumptionDetailsActivityBinding from an inflated tree, and keeps its
 * rebinding state in step with the included toolbar. mapBindings fills a 10-slot array from the
 * include table and the id table. The private constructor then casts each slot, except slot 2,
 * which it turns into a binding of its own. With no variables or expressions here, a rebind only
 * clears the flags and runs the toolbar's pending bindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class SelfConsumptionDetailsActivityBindingImpl extends SelfConsumptionDetailsActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // View slot 0 holds one include of toolbar_empty, whose binding lands in slot 3. The count
        // of 10 must equal the slot count given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {3},
            new int[] {R.layout.toolbar_empty});
        // Slots 0 and 1, the root LinearLayout and a RelativeLayout, are not listed here, and slot
        // 3 comes from the include table; for example, R.id.imgLeft maps to slot 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lytCirleUnit, 2);
        sViewsWithIds.put(R.id.spPeriods, 4);
        sViewsWithIds.put(R.id.txtPeriod, 5);
        sViewsWithIds.put(R.id.imgLeft, 6);
        sViewsWithIds.put(R.id.imgRight, 7);
        sViewsWithIds.put(R.id.lytTrendSwitch, 8);
        sViewsWithIds.put(R.id.lytStackBarContainer, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public SelfConsumptionDetailsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the tree once. root must come from self_consumption_details_activity, or the slot
        // casts will not match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SelfConsumptionDetailsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 makes the toolbar observed field 0, matching the single case in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            // lytCirleUnit is mapped as a plain view and bound separately
            , bindings[2] != null ? com.mimerio.aristonnet.android.databinding.CircleUnitIndicatorBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Spinner) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The RelativeLayout in slot 1 is kept privately; no public field exposes it.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding as the container of the toolbar binding.
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Needs the toolbar field already set. It replaces the all-ones initial flags with 0x2 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the catch-all bit; the lock guards against field callbacks that set
                // bits concurrently.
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
        // Reports pending while the toolbar has pending work, even if this binding's own flags are
        // clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to set; any id reports true and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 sets bit 0x1 and returns true to request a rebind; other fieldIds
                    // leave the flags unchanged.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar runs, so changes arriving meanwhile are
            // kept for the next pass.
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
