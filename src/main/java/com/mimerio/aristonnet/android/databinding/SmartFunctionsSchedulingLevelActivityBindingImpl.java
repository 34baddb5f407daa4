/*
 * Concrete binding for smart_functions_scheduling_level_activity whose only moving part is the
 * included toolbar binding. The static tables put the toolbar in slot 1 through sIncludes, the
 * other id-bearing views in slots 2 to 10, and the root in slot 0. The constructor casts each slot
 * into the superclass and registers the toolbar as a contained binding. Dirty flags use two bits:
 * 0x2 for a full invalidation and 0x1 for a change the toolbar reports as local field 0.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to the
 * toolbar, so both bindings stay in step.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SmartFunctionsSchedulingLevelActivityBindingImpl extends SmartFunctionsSchedulingLevelActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 11 is the number of binding slots. setIncludes on index 0 records that the root holds
        // one include, toolbar_empty, whose binding is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txt_title, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txt_body, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardSmartSettings, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgBrain, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtLevelTitle, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtLowLevel, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtMediumLevel, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtHighLevel, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtLevelDescription, 10);
    }

    public SmartFunctionsSchedulingLevelActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 sizes the bindings array, giving slots 0 through 10 as in the static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SmartFunctionsSchedulingLevelActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the toolbar binding, the only case
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        this.mainView.setTag(null);
        // Links the toolbar binding to this one, so a rebind it requests is carried out through
        // this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any pending 0x1, which does no harm because executeBindings does
                // the same work for any nonzero value.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar too, so its views are refreshed in the same pass that
        // executeBindingsOn drives.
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
        // Work still pending in the toolbar counts as pending here, because executeBindings is
        // what runs it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variable id while storing nothing and setting no flag.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the toolbar does not keep an owner different from this
        // binding's.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding; any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // fieldId 0 stands for any change in the toolbar. The OR keeps a pending 0x2, and
        // returning true tells the base class to schedule a rebind.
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
            // Flags are cleared before the toolbar runs, so a change it reports during that run
            // sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        // The toolbar is the only thing this pass updates; this binding itself sets no view
        // properties.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
