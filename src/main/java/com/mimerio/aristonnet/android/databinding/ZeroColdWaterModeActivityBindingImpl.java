/*
 * Implements data binding for the zero cold water mode layout and owns the binding of an included
 * toolbar layout. mapBindings puts the root at slot 0 and the toolbar binding at slot 1, through
 * sIncludes, and puts the three id-mapped views at slots 2 to 4. The constructor links the toolbar
 * as a contained binding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to the toolbar, so parent and child refresh together. Bit 0x2 marks a full
 * invalidation and bit 0x1 marks a toolbar change.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class ZeroColdWaterModeActivityBindingImpl extends ZeroColdWaterModeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) declares that the toolbar_empty include sits under the root view at
        // slot 0, with its binding placed at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtHeader, 2);
        sViewsWithIds.put(R.id.txtBody, 3);
        sViewsWithIds.put(R.id.lytItems, 4);
    }
    @NonNull
    private final android.widget.LinearLayout boundRootView;
    private long mDirtyFlags = -1L;

    public ZeroColdWaterModeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array length: the root, the toolbar binding and three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ZeroColdWaterModeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; field 0 is the toolbar binding, matching case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (ToolbarEmptyBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.boundRootView = (android.widget.LinearLayout) bindings[0];
        this.boundRootView.setTag(null);
        // Links the toolbar binding to this one as its container before the first invalidateAll
        // runs.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit, separate from 0x1, which onChangeToolbar sets.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so a full refresh also rebinds the included layout.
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
        // Pending work in the child counts as pending here, so callers only need to check the
        // parent.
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
        // Passes the same owner down so the included binding observes with it too.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the toolbar binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarEmptyBinding Toolbar, int fieldId) {
        // 0 is the id reported when all fields of the included binding change
        if (fieldId == 0) {
            synchronized(this) {
                    // ORing keeps a full invalidation that is already set; for example, 0x2
                    // becomes 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared first, then executeBindingsOn runs the toolbar's own pending
            // bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}
