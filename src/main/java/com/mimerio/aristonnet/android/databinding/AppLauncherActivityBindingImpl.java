/*
 * Concrete binding for the app launcher layout. The layout has no includes and no observable
 * fields, so the binding only maps views: slot 0 is the root and slots 1 to 6 hold the six views
 * found by ID. With no variables, executeBindings just clears the dirty flag and onFieldChange
 * always reports no change.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppLauncherActivityBindingImpl extends AppLauncherActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.linearLayout1, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.linearLayout2, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.linearLayout3, 3);
        // Slots follow this ID table, not the base constructor: lbLoading sits in slot 4 yet is
        // the first view argument.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lbLoading, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.linearLayout4, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtUserDisplayName, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public AppLauncherActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six views with IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AppLauncherActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag, 0x1, is the full-refresh bit; requestRebind schedules
                // executeBindings.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
