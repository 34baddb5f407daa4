/*
 * Locates the views of slider_activity_with_drawer and keeps the included body binding in step
 * with it. mapBindings fills a 3-slot array: the DrawerLayout root in slot 0, a ScrollView in slot
 * 1, and the body binding in slot 2. Invalidation, lifecycle owner, pending checks and binding
 * passes are all passed on to body. mDirtyFlags is changed only under the instance lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for slider_activity_with_drawer. It binds no expressions; it only locates views
 * and drives the included bindings.
 */
public class SliderActivityWithDrawerBindingImpl extends SliderActivityWithDrawerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 1 is the ScrollView that contains the body include, and the include binds into
        // slot 2. Slot 0 holds no include.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"slider_activity_body"},
            new int[] {2},
            new int[] {com.mimerio.aristonnet.android.R.layout.slider_activity_body});
        // No view is found by id, so the array holds only the root, the ScrollView and the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView1;

    public SliderActivityWithDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must exist before the final fields, so a second constructor receives it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SliderActivityWithDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, for body at id 0. The DrawerLayout comes from slot 0,
        // which is also root.
        super(bindingComponent, root, 1
            , (com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding) bindings[2]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            );
        // Registers body as a contained binding of this one.
        setContainedBinding(this.body);
        // The root is reached through drawerLayout, so its tag is cleared through that field, and
        // the ScrollView's tag is then cleared the same way.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        // Links this binding to the root view for later lookups.
        setRootTag(root);
        // Replaces the all-ones initial flags and queues the first pass.
        invalidateAll();
    }

    /**
     * Sets only 0x2 and drops 0x1, then invalidates body and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        body.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Asked without the lock, so body's pending work also makes this binding report pending.
        if (body.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // body receives the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        body.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * With no variables, each id is reported as set and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, body, is handled. Others return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBody((com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBody(com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding Body, int fieldId) {
        // Field id 0 sets 0x1 and reports a change. Other field ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears all flags, then runs body's pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(body);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): body
        flag 1 (0x2L): null
    flag mapping end*/
}
