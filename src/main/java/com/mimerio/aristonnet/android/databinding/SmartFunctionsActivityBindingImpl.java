/*
 * Concrete binding for smart_functions_activity that maps layout ids to fixed slots in a bindings
 * array, casts each slot into the superclass constructor, and wraps two sub-views in their own
 * bindings. Nothing in this binding is observed and setVariable stores nothing, so the dirty flags
 * need only one bit. Construction sets that bit through invalidateAll, requestRebind schedules
 * executeBindings, and executeBindings clears it without touching any view. hasPendingBindings
 * just reports whether the bit is still set, and every read or write of mDirtyFlags happens under
 * the instance lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class SmartFunctionsActivityBindingImpl extends SmartFunctionsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are registered here; the two sub-views in slots 2 and 3 are instead
        // wrapped by hand in the constructor.
        sIncludes = null;
        // Maps each id-bearing view to its slot, 4 through 26. Slots 0 to 3 are absent from this
        // table and are read directly by index in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.lytMain, 5);
        sViewsWithIds.put(R.id.cardPreHeating, 6);
        sViewsWithIds.put(R.id.lytPreHeatingMode, 7);
        sViewsWithIds.put(R.id.txtPreHeatingModeTitle, 8);
        sViewsWithIds.put(R.id.txtPreHeatingMode, 9);
        sViewsWithIds.put(R.id.txtPreHeatingModeSubtitle, 10);
        sViewsWithIds.put(R.id.btnShowHidePreHeatingInfo, 11);
        sViewsWithIds.put(R.id.lytPreHeatingInfo, 12);
        sViewsWithIds.put(R.id.separator, 13);
        sViewsWithIds.put(R.id.txtPreHeatingModeDesc1, 14);
        sViewsWithIds.put(R.id.txtPreHeatingModeDesc2, 15);
        sViewsWithIds.put(R.id.txtPreHeatingModeDesc3, 16);
        sViewsWithIds.put(R.id.cardOptimumStart, 17);
        sViewsWithIds.put(R.id.lytOptimumStart, 18);
        sViewsWithIds.put(R.id.txtPreHeatingState, 19);
        sViewsWithIds.put(R.id.cardSmartScheduling, 20);
        sViewsWithIds.put(R.id.lytSmartScheduling, 21);
        sViewsWithIds.put(R.id.txtSmartSchedulingState, 22);
        sViewsWithIds.put(R.id.cardGeofencing, 23);
        sViewsWithIds.put(R.id.lytGeofencing, 24);
        sViewsWithIds.put(R.id.txtGeofencingState, 25);
        sViewsWithIds.put(R.id.lytBlackOverlay, 26);
    }
    /**
     * Binding wrapped around the view in slot 3; stays null when that slot is empty.
     */
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;
    /**
     * The linear layout in slot 1; kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Binding wrapped around the view in slot 2; stays null when that slot is empty.
     */
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView11;

    public SmartFunctionsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 sizes the bindings array: the highest slot in sViewsWithIds is 26, so slots 0 through
        // 26 are needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private SmartFunctionsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means this binding observes nothing. Each cast picks the slot the
        // static table gave that id; for example, btnShowHidePreHeatingInfo is slot 11 and the
        // root DrawerLayout is slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ScrollView) bindings[4]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            );
        // Clears the marker tag that mapBindings relied on; setRootTag below then stores this
        // binding on the root so it can later be found from the view.
        this.drawerLayout.setTag(null);
        android.view.View binding_1 = (android.view.View) bindings[3];
        // An empty slot yields a null binding instead of calling bind with null.
        this.mboundView0 = binding_1 != null ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind(binding_1) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        android.view.View binding_11 = (android.view.View) bindings[2];
        this.mboundView11 = binding_11 != null ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind(binding_11) : null;
        setRootTag(root);
        // Sets the single dirty bit so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings; the flag is already set by the time
        // that pass reads it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still owed. No binding is registered through
            // setContainedBinding, so there is nothing else to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variable id while storing nothing and setting no flag, so the
        // call never triggers a rebind.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With local field count 0, no observable is registered, so this never has a change to act
        // on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire update, because no view property here depends on any
            // flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
