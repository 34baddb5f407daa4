/*
 * Binds the plant screen layout, a drawer layout whose views are found once by mapBindings and
 * passed to the parent binding. The included states layout is held as a child binding. Two static
 * tables tell mapBindings which slot each view fills: sIncludes puts the states layout at slot 5
 * under the LinearLayout in slot 2, and sViewsWithIds gives slots 6 to 17 to views found by id.
 * One dirty-flag field is shared by invalidateAll, onChangeStates, hasPendingBindings and
 * executeBindings, always under the object's lock; bit 0x2 marks a full rebind and bit 0x1 a
 * change reported by the states child.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BsbPlantActivityBindingImpl extends BsbPlantActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 18 matches the slot count the public constructor passes to mapBindings, so
        // slots run from 0 to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Slot 2 is the container that holds the include; the states layout lands in slot 5, and
        // the private constructor casts that slot to BsbPlantSettingsStatesBinding.
        sIncludes.setIncludes(2, 
            new String[] {"bsb_plant_settings_states"},
            new int[] {5},
            new int[] {com.mimerio.aristonnet.android.R.layout.bsb_plant_settings_states});
        // Each id maps to a fixed slot that the private constructor reads back, for example
        // R.id.lblPressure goes to 7 and becomes the TextView cast from bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.swipeGesture, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lblPressure, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtPressure, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytFlowTemp, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtFlowTemp, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytPlantName, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtPlantName, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytPlantPosition, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytZonesName, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytOpHistory, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSendErrorReport, 16);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytAdvancedInfo, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView11;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public BsbPlantActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns 18 slots, which the private constructor
        // casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BsbPlantActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the states child, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.mimerio.aristonnet.android.databinding.BsbPlantSettingsStatesBinding) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        this.drawerLayout.setTag(null);
        // Slots 3 and 4 appear in neither static table and are checked for null, so the drawer and
        // toolbar bindings stay null instead of bind being called on a missing view.
        this.mboundView0 = bindings[4] != null ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[3] != null ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registers the states child, so its changes reach onFieldChange and its bindings run
        // together with this one.
        setContainedBinding(this.states);
        setRootTag(root);
        // Marks everything dirty so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 from the child is replaced by the
                // full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind also reruns the states layout.
        states.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the states child has any.
        if (states.hasPendingBindings()) {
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
        // Forwarded so the included states layout observes the same lifecycle as this screen.
        states.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, matching the count of 1 passed to the parent
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeStates((com.mimerio.aristonnet.android.databinding.BsbPlantSettingsStatesBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStates(com.mimerio.aristonnet.android.databinding.BsbPlantSettingsStatesBinding States, int fieldId) {
        // Only fieldId 0 sets bit 0x1; any other field id returns false and leaves the flags
        // unchanged.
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
            // Flags are cleared under the lock before the child runs, so a change reported during
            // executeBindingsOn sets a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own; its only work is running the included
        // states binding.
        executeBindingsOn(states);
    }
}
