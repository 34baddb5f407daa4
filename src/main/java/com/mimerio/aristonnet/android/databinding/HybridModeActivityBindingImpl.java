/*
 * Connects the hybrid_mode_activity view tree to its typed fields and keeps its rebind state in
 * step with the included toolbar binding. The constructor maps eighteen slots, passes the sixteen
 * views and the toolbar up in the base constructor's order, makes itself the toolbar's container,
 * then invalidates. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all
 * forward to the toolbar. Bit 0x1 records a toolbar change and bit 0x2 records a full
 * invalidation.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for hybrid_mode_activity. It binds no expressions; it only locates views and
 * drives the included bindings.
 */
public class HybridModeActivityBindingImpl extends HybridModeActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 slots: the root at 0, the toolbar include at 1 under index 0, and the sixteen ids
        // below at 2 to 17. Each card is followed by its text view, and the two buttons come last.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardHybridMode, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtHybridMode, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardHybridSettings, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtHybridSettings, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardCurrencyName, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtCurrencyName, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardGasType, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtGasType, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardGasUnit, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtGasUnity, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardGasCost, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtGasCost, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardElectricityCost, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtEnergyCost, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnConfirm, 16);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HybridModeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private HybridModeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast selects the slot for its matching parameter. For example, btnCancel is slot 17
        // and btnConfirm is slot 16, while cardCurrencyName is slot 6. A wrong slot between views
        // of the same type would still run but bind the wrong view.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared once the views have been mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the toolbar's container, so toolbar changes reach onFieldChange here.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind; the toolbar is invalidated as well so both refresh
                // together.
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
        // Pending work in the toolbar also counts as pending for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the toolbar follows the same lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports it as set without storing anything, because no variables are
        // declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Observable slot 0 is the toolbar; every other slot returns false.
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only field id 0 sets bit 0x1 and counts as handled.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Local flags are cleared before the toolbar's bindings run, since only the include has
        // work to do.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
