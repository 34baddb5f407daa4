/*
 * Creates the time_of_use_item_row binding by mapping ten id-tagged views plus the root into an
 * eleven-slot array in one walk of the tree, then hands them to the base constructor. No
 * expressions or variables are bound, so the dirty flag exists only for the rebind cycle:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is set.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for time_of_use_item_row. It binds no expressions; it only locates views.
 */
public class TimeOfUseItemRowBindingImpl extends TimeOfUseItemRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 are the weekday image, bar, container, list and button, and 6 to 10 the
        // same five for weekends; the casts in the private constructor depend on these exact
        // numbers.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOpenCloseWeekDays, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytTimeWeekDaysProgBar, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.containerTimeProgWeekDaysSubItemRow, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.recyclerWeekDays, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnAddWeekDay, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOpenCloseWeekEnds, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytTimeWeekEndsProgBar, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.containerTimeProgWeekEndsSubItemRow, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.recyclerWeekEnds, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnAddWeekEnd, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TimeOfUseItemRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot 0 plus the ten mapped ids; the count has to cover the highest slot,
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TimeOfUseItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts pick slots to match the base constructor's parameter order, for example
        // btnAddWeekDay is slot 5 and btnAddWeekEnd slot 10, not their mapping order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared here and then set to this binding by setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first, empty, binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // There are no variables, so any id is ignored and the method reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing else to execute; clearing the flag is what makes hasPendingBindings report
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
