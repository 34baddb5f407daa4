/*
 * Connects the info_dialog view tree to the typed fields of its base class and keeps one dirty bit
 * for the framework. The constructor maps the root and nine id'd views into a ten-slot array and
 * passes them up in the base constructor's order. It then clears the root tag, tags the root, and
 * invalidates. The layout binds nothing, so executeBindings only resets the flag.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for info_dialog. It binds no expressions; it only locates views.
 */
public class InfoDialogBindingImpl extends InfoDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot from 1 to 9, with the root taking slot 0, which gives the size of 10
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtMessage, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.buttonsHorizontal, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOk, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOkExtended, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.buttonsVertical, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOkVertical, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancelVertical, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InfoDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private InfoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Slots are picked per parameter, not in
        // order; for example, txtTitle is slot 1 but is passed last, after txtMessage at slot 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once the views have been mapped; setRootTag then records this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is this binding's only flag; setting it schedules one pass, which
                // executeBindings clears.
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
        // Accepts any id and reports it as set without storing anything, because the layout
        // declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing ever marks this binding dirty through a
        // field change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
