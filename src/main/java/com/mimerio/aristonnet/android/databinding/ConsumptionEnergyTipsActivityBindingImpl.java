/*
 * Binds the energy-tips screen layout. The constructor has mapBindings resolve the views into a
 * six-slot array, hands them to the base class, and then marks everything dirty so that a first
 * rebind is scheduled. The included empty-toolbar binding is the single observed field, so
 * invalidation, pending state, the lifecycle owner and binding passes are all forwarded to it.
 * mDirtyFlags is the shared state, and it is read and written only under the object's lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class ConsumptionEnergyTipsActivityBindingImpl extends ConsumptionEnergyTipsActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six view slots are used: slot 1, the LinearLayout, hosts the toolbar_empty include,
        // whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_empty"},
            new int[] {4},
            new int[] {R.layout.toolbar_empty});
        // These views are reached by id rather than by tag: toolbar_drawer goes to slot 2 and
        // tipsListView to slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_drawer, 2);
        sViewsWithIds.put(R.id.tipsListView, 5);
    }
    // views
    @NonNull
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Bit 0x1 marks a change in the included toolbar binding and bit 0x2 marks a full
     * invalidation; -1 keeps every bit set until the constructor's invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public ConsumptionEnergyTipsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConsumptionEnergyTipsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for toolbarEmpty; the toolbar in slot 2 is
        // bound only when that slot holds a view, and is otherwise null.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (bindings[2]!=null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((View) bindings[2]) : null
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[4]
            );
        this.drawerLayout.setTag(null);
        // Slot 3 becomes a drawer binding the same way, and is null when the slot is empty.
        this.mboundView0 = (bindings[3]!=null) ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((View) bindings[3]) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the include as contained, so that rebind requests from it are routed through
        // this binding.
        setContainedBinding(this.toolbarEmpty);
        setRootTag(root);
        // Runs last so that every slot is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, because 0x2 on its own already means that
                // everything must be rebound.
                mDirtyFlags = 0x2L;
        }
        toolbarEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are checked first; the include is consulted only when this
            // binding is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and the result is true for any id, including unknown ones.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on to the include so that both bindings observe with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included toolbar, is watched; any other id is ignored and yields
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarEmpty((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarEmpty(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding ToolbarEmpty, int fieldId) {
        // field id 0 means every field of the binding changed
        if (fieldId == 0) {
            // Records the change as bit 0x1 and returns true so that a rebind is requested.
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
            // The flags are cleared before the work, so a change arriving during the pass sets
            // them again and is not lost; the only binding work is flushing the include.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarEmpty);
    }
}
