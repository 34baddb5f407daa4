/*
 * Concrete binding for home_activity, which binds no variables or expressions: after mapping the
 * views it keeps one dirty flag that invalidateAll sets and executeBindings clears. The drawer and
 * toolbar sub-layouts are wrapped by calling their own bind methods on the mapped views instead of
 * being registered as includes. As a result nothing here forwards invalidation, pending checks or
 * the lifecycle owner to them.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeActivityBindingImpl extends HomeActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No include entries, so mapBindings treats the toolbar and drawer as plain views found by
        // id.
        sIncludes = null;
        // Six slots, matching the count in the constructor: 0 is the DrawerLayout root, 1 an
        // unnamed LinearLayout, 2 to 5 the views registered below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.toolbar, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.drawer, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.homePager, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.homeTabLayout, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public HomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A null slot yields a null sub-binding, so drawer or toolbar are null when the inflated
        // tree lacks that view despite the NonNull annotation.
        super(bindingComponent, root, 0
            , (bindings[3] != null) ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((View) bindings[3]) : null
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.mimerio.aristonnet.android.infrastracture.NoSwipeViewPager) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (bindings[2] != null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((View) bindings[2]) : null
            );
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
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
        // The switch is empty because the local field count is 0, so every change falls through to
        // false.
        switch (localFieldId) {
        }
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
