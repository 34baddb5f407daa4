/*
 * Creates the time_prog_layout_with_drawer binding by mapping three slots: the drawer root at 0,
 * the swipe container at 1 and the body view at 2, which TimeProgLayoutBinding.bind wraps. It
 * binds nothing itself: the single dirty bit is set by invalidateAll and cleared by
 * executeBindings. The body binding is not registered as a child, so it is not invalidated or
 * executed from here.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class TimeProgLayoutWithDrawerBindingImpl extends TimeProgLayoutWithDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeGesture, 1);
        // With sIncludes null the body is mapped as a plain view by its id, and the constructor
        // wraps it afterwards.
        sViewsWithIds.put(R.id.time_prog_layout, 2);
    }

    public TimeProgLayoutWithDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TimeProgLayoutWithDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: unlike the back variant there is no contained toolbar to watch; a null
        // slot 2 yields a null body binding.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (bindings[2] != null) ? TimeProgLayoutBinding.bind((View) bindings[2]) : null
            );
        // The drawer is the root, so its tag is cleared before setRootTag stores this binding on
        // it.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial flags with 0x1 and requests the first, empty,
                // binding pass.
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
