/*
 * Concrete binding for the mode buttons layout with no variables or expressions, so binding work
 * reduces to clearing dirty flags. The constructor maps the views into an eleven-slot array, where
 * index 0 is the root and indexes 1 to 10 come from sViewsWithIds. It then passes them to the
 * parent in field order and schedules a first rebind.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class HomeZoneFragmentButtonsBindingImpl extends HomeZoneFragmentButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are the slot each view fills in the array from mapBindings;
        // numbering starts at 1 because slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lytZoneIsOn, 1);
        sViewsWithIds.put(R.id.imgProgram, 2);
        sViewsWithIds.put(R.id.lblProgram, 3);
        sViewsWithIds.put(R.id.imgOff, 4);
        sViewsWithIds.put(R.id.lblOff, 5);
        sViewsWithIds.put(R.id.imgManual, 6);
        sViewsWithIds.put(R.id.lblManual, 7);
        sViewsWithIds.put(R.id.lytZoneIsOff, 8);
        sViewsWithIds.put(R.id.imgTurnZoneOn, 9);
        sViewsWithIds.put(R.id.lblOn, 10);
    }

    public HomeZoneFragmentButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the ten ids in sViewsWithIds plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HomeZoneFragmentButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed since nothing observable is tracked; bindings[0] is the
        // root FrameLayout, stored as lytModeButtons.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clearing the root's tag and then calling setRootTag leaves this binding recorded on the
        // root view.
        this.lytModeButtons.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; setting it marks pending work that requestRebind
                // schedules.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings has run and zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, yet true is returned for any id.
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
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts at -1 with all bits set; the constructor's invalidateAll narrows it to 0x1, and
     * executeBindings clears it.
     */
    private  long mDirtyFlags = -1L;
}
