/*
 * Concrete binding for tou_completed_step_fragment: mapBindings walks the inflated tree and fills
 * an eight-slot array, with the ScrollView root in slot 0 and the views listed in sViewsWithIds in
 * slots 1 to 7. The constructor hands those views to the base class in its parameter order. With
 * no variables or observed fields, a rebind only clears mDirtyFlags, so binding updates no view.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class TouCompletedStepFragmentBindingImpl extends TouCompletedStepFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table, not field order: 1 message, 2 input layout, 3 edit text,
        // 4 download, 5 new rate plan, 6 close, 7 close and logout.
        sViewsWithIds.put(R.id.bodyMessage2, 1);
        sViewsWithIds.put(R.id.textInputSerialNumber, 2);
        sViewsWithIds.put(R.id.txtSerialNumber, 3);
        sViewsWithIds.put(R.id.btnDownloadTariffsPlan, 4);
        sViewsWithIds.put(R.id.btnNewRatePlan, 5);
        sViewsWithIds.put(R.id.btnClose, 6);
        sViewsWithIds.put(R.id.btnCloseAndLogout, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public TouCompletedStepFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the seven ids above plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TouCompletedStepFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: btnClose sits in slot 6 and btnCloseAndLogout in slot 7, though they are the
        // second and third parameters; each cast must match the view type mapped into that slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Resets the root's tag after mapBindings has used it, before setRootTag associates this
        // binding with the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag (0x1) covers the whole binding; invalidateAll replaces the
                // all-ones initial value with it.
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
        // No variables are declared, so nothing is kept and true is returned for any id.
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
            // No expressions exist, so clearing the flags is all a rebind does, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
