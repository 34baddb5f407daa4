/*
 * Locates the bottom sheet's views, hands them to the base class and keeps two included bindings,
 * the spinner item and the toolbar, in step with this one. Construction maps the tree into seven
 * slots, links both includes and calls invalidateAll, which sets flag 0x4, invalidates both
 * includes and requests a rebind. A change report with field id 0 from local field 0 (the spinner
 * item) or 1 (the toolbar) sets bit 0x1 or 0x2. executeBindings clears all flags and then forwards
 * to the spinner item before the toolbar.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for settings_choose_bottom_sheet_activity. It binds no expressions; it only
 * locates views and drives the included bindings.
 */
public class SettingsChooseBottomSheetActivityBindingImpl extends SettingsChooseBottomSheetActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 root, 1 toolbar include, 2 title, 3 description, 4 spinner include, 5
        // confirm and 6 cancel.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // Both includes sit directly under the root (index 0), at slots 1 and 4, with their
        // layouts listed in the same order.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty", "spinner_item"},
            new int[] {1, 4},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty,
                com.mimerio.aristonnet.android.R.layout.spinner_item});
        // Maps ids to slots for the plain views; slots 1 and 4 are skipped because the includes
        // occupy them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDescription, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnConfirm, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The count 7 sizes the slot array to cover indexes 0 to 6.
     */
    public SettingsChooseBottomSheetActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettingsChooseBottomSheetActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for the spinner item and one for the toolbar. The arguments follow
        // the base constructor order, so slot 6 comes first, as btnCancel.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (com.mimerio.aristonnet.android.databinding.SpinnerItemBinding) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Marks this binding as the container of the spinner item binding; the toolbar gets the
        // same treatment below.
        setContainedBinding(this.cardLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root carried during mapping.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        // Tags the root with this binding so that lookups on the view find it.
        setRootTag(root);
        // Runs the first pass setup: the all-ones initial flags become 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag with no variable behind it; it forces a pass while both change
                // bits start clear.
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated so that their own passes have work when executeBindings
        // forwards to them.
        cardLayout.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads this binding's own flags under the lock first, then asks each include; pending
        // work in any of the three counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cardLayout.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Shares the owner with both includes, so all three bindings observe with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        cardLayout.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables: any id is accepted, nothing is stored and true is always
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field: 0 is the spinner item and 1 the toolbar; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCardLayout((com.mimerio.aristonnet.android.databinding.SpinnerItemBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardLayout(com.mimerio.aristonnet.android.databinding.SpinnerItemBinding CardLayout, int fieldId) {
        // Field id 0 sets bit 0x1, so with 0x4 pending the flags become 0x5, and returning true
        // lets the base schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Field id 0 sets bit 0x2; for example, 0x5 becomes 0x7 if the spinner item changed first.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before the work, so changes that arrive during the pass
        // set their bits again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the spinner item's pending bindings, then the toolbar's; nothing else is bound
        // here.
        executeBindingsOn(cardLayout);
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardLayout
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
