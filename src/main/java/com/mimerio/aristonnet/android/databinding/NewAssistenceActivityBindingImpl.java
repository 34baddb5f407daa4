/*
 * Wraps an inflated new_assistence_activity view tree whose root is a DrawerLayout. The static map
 * gives nine views fixed array slots. mapBindings fills a ten-entry array from the tree, and the
 * private constructor passes each entry to the base class in the order its constructor requires. A
 * single dirty-flag word, guarded by the object's monitor, records whether a rebind is pending; no
 * expressions or variables are bound.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for new_assistence_activity. It binds no expressions; it only locates views.
 */
public class NewAssistenceActivityBindingImpl extends NewAssistenceActivityBinding  {

    /**
     * Null because the layout has no include tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 is the root DrawerLayout. For example,
        // btnGotToErrorHistory sits in slot 8.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.assistance_ly, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytCatAssistance, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytPhone, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytEmail, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytNoAssistance, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtNoAssistanceTitle, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtNoAssistanceTitleDescription, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnGotToErrorHistory, 8);
        // The highest slot is 9, which sets the array size of 10 used below.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnResellersNearToYou, 9);
    }
    // views

    public NewAssistenceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NewAssistenceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // bindings[8] and bindings[9], the two buttons, come second and third, and the root
        // bindings[0] is fourth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The root is kept as the drawerLayout field, so no separate root field exists here. Its
        // lookup tag is cleared before this binding is tagged on it.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules a rebind, which the framework runs through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero word means a rebind has been requested and has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout declares no variables; every id is answered with true and nothing is kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so no change can dirty
        // this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
