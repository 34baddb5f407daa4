/*
 * Maps the inflated holiday_activity tree into an array of views, hands the typed views to the
 * parent constructor and keeps a dirty-flag word that drives rebinding. The included toolbar_empty
 * layout is a contained binding, so invalidation, pending-binding checks, the lifecycle owner and
 * execution are all passed on to it. Bit 0 is raised when the toolbar reports a change on field 0,
 * and bit 1 by invalidateAll; executeBindings clears both and then runs the toolbar's bindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HolidayActivityBindingImpl extends HolidayActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots match the count given to mapBindings: slot 0 is the root LinearLayout, slot
        // 1 the included toolbar and slots 2 to 7 the views registered by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtMessage, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytDateChooser, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDateLabel, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDate, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOk, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HolidayActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HolidayActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 1 here is what lets onFieldChange receive local field id 0 for the toolbar.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last because invalidateAll calls toolbar.invalidateAll, which needs the toolbar
        // field already set by the super constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so a pending toolbar bit is replaced by bit 1;
                // executeBindings does the same work whichever bits are set.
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
        // Bindings still count as pending while the included toolbar has its own, even when this
        // object's flags are zero.
        if (toolbar.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar(((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only field id 0 marks the toolbar dirty; any other id returns false so the change is not
        // reported as handled.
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
            // Flags are cleared under the lock before the toolbar runs, so a change arriving
            // during that pass sets a fresh bit instead of being wiped.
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
