/*
 * Builds the switch_fragment binding by mapping the root LinearLayout and four views with ids into
 * a five-slot array, then passing the typed slots to the base constructor. With no variables and
 * no observables, mDirtyFlags is the only state. invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it, each inside a synchronized block on this object.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for switch_fragment. It binds no expressions; it only locates views.
 */
public class SwitchFragmentBindingImpl extends SwitchFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 come from this table; slot 0 is the root, which has no public field and is
        // kept in mboundView0.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOval, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgCircle, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtKwh, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtEuro, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SwitchFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 = the root plus the four listed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SwitchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // imgOval is in slot 1 and imgCircle in slot 2, so the first view argument is bindings[2]
        // to match the base class order (imgCircle first).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root is cast to LinearLayout, so the layout's outermost element must stay a
        // LinearLayout for this to succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag used to find the root once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A new binding starts with one pending pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Only schedules the pass; the flag set above is what hasPendingBindings sees in the
        // meantime.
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
        // No observed fields exist, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate; resetting the flag to 0 ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
