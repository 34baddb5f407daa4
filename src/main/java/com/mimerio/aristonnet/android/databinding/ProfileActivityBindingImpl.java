/*
 * Builds the profile_activity binding from an inflated view tree. A static table maps nine view
 * ids to slots 1 through 9. mapBindings fills a ten-slot array with the root in slot 0. The
 * private constructor then casts each slot to its field type, in the order the base constructor
 * declares the fields. Nothing is bound, so the dirty-flag methods only track whether one rebind
 * pass has run since construction or since the last invalidateAll.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for profile_activity. It binds no expressions; it only locates views.
 */
public class ProfileActivityBindingImpl extends ProfileActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table's order, not the field order. For example, txtUserName is
        // slot 1 but is the last argument to the base constructor.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtUserName, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytChangeData, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytManagePlants, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytAppLinked, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytTermsCondition, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytPrivacy, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lblVersion, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lblVersionChina, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnLogout, 9);
    }
    // views

    public ProfileActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root plus nine ids. The array must reach index 9, which is btnLogout's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProfileActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base constructor's order: btnLogout gets bindings[9],
        // drawerLayout the root at bindings[0], lytAppLinked bindings[4], and so on. Swapping two
        // slots of different view types throws ClassCastException. Swapping two LinearLayouts
        // would silently give the wrong views.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // The root has no separate mboundView0 field here because it already is drawerLayout, so
        // its tag is cleared through that field.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single flag 0x1, then
                // requestRebind schedules executeBindings.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass. After it, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
