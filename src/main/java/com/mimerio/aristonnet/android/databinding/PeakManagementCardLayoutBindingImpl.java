/*
 * Maps the card layout's six views into slots 0 to 5 and hands them to the parent binding. Slot 0,
 * the outermost CardView, is absent from sViewsWithIds; slots 1 to 5 are matched by id. There are
 * no variables or observed fields, so mDirtyFlags only records whether a rebind is pending.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class PeakManagementCardLayoutBindingImpl extends PeakManagementCardLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // consumption_label maps to slot 5, the highest, so the array passed to mapBindings has
        // length 6.
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.consumption_card_layout, 3);
        sViewsWithIds.put(R.id.consumption_value, 4);
        sViewsWithIds.put(R.id.consumption_label, 5);
    }

    public PeakManagementCardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PeakManagementCardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, for example slot 3 (the consumption
        // LinearLayout) first and slot 1 (the inner ConstraintLayout) last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Only the slot 0 view, which has no id entry, has its tag cleared.
        this.peakManagementCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit is set under the lock before requestRebind schedules
                // executeBindings.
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
        // Any id is accepted and nothing is stored; the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind, and hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
