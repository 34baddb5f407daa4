/*
 * Locates the nineteen views of slp_dhw_activity and tracks a dirty flag for a layout that binds
 * no expressions. The public constructor asks mapBindings to walk the root and fill a 19-slot
 * array, using sViewsWithIds to place each view with an id at a fixed index. The private
 * constructor then casts those slots into the base class fields. The only state is mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * object's lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for slp_dhw_activity. It binds no expressions; it only locates views.
 */
public class SlpDhwActivityBindingImpl extends SlpDhwActivityBinding  {

    /**
     * There are no included layouts, so mapBindings gets null here and builds no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is not listed because the root
     * fills it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must stay below the 19 passed to mapBindings. Adding a view needs both
        // a new entry here and a larger count.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.swipeGesture, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSlpStorageTemp, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSlpStorageTemp, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSlpDesiredTempTitle, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSlpDesiredTemp, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytAccordionProgramManual, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtAccordionProgramManual, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSlpOperativeMode, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSlpOperModeSubtitle, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytAccordionMaxTempTitle, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtAccordionMaxTemp, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytAccordionMinTempTitle, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtAccordionMinTemp, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSlpDhwBoost, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSlpDhwBoostSubtitle, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytSlpAntilegionella, 16);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtSlpAntilegionellaSubtitle, 17);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytResetIMemory, 18);
    }
    // views

    public SlpDhwActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: the root plus the 18 ids listed in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SlpDhwActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing here is observed. Each cast must match the table:
        // for example, lytAccordionMaxTempTitle is put at 10, so bindings[10] is the second view
        // argument.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag the library used to find the root, leaving the view's plain tag free.
        this.drawerLayout.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Marks the binding dirty and asks for a pass, so it reports pending work until
        // executeBindings runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the single flag in use; it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass that ends in executeBindings; it does not run the pass here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero only between an invalidation and the next executeBindings; there are no
            // child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so nothing can mark the binding dirty through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views, so clearing the flag is the whole pass;
            // afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
