/*
 * Locates the views of slider_activity and keeps its two included bindings, body and toolbar, in
 * step with it. mapBindings fills a 4-slot array: slot 0 is the root layout, slot 1 is a
 * ScrollView, and slots 2 and 3 are the toolbar and body bindings. No views are looked up by id.
 * Invalidation, lifecycle owner, pending checks and binding passes are each forwarded to body
 * first and toolbar second. mDirtyFlags is touched only under the instance lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for slider_activity. It binds no expressions; it only locates views and drives
 * the included bindings.
 */
public class SliderActivityBindingImpl extends SliderActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // setIncludes takes the slot of the parent view. The root in slot 0 holds the toolbar,
        // which binds into slot 2, and the ScrollView in slot 1 holds the body, which binds into
        // slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {2},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sIncludes.setIncludes(1, 
            new String[] {"slider_activity_body"},
            new int[] {3},
            new int[] {com.mimerio.aristonnet.android.R.layout.slider_activity_body});
        // No view is found by id, so only the includes and the two parent views fill the array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ScrollView mboundView1;

    public SliderActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array before the final fields exist, so a second constructor takes
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SliderActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved, and onFieldChange maps id 0 to body and id 1 to
        // toolbar.
        super(bindingComponent, root, 2
            , (com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[2]
            );
        // Registers body as a contained binding of this one. toolbar is registered the same way
        // after the parent views are stored.
        setContainedBinding(this.body);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root view's tag is cleared once it has been captured, and the ScrollView's tag below
        // is cleared the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolbar);
        // Attaches this binding to the root view so that later lookups return it.
        setRootTag(root);
        // Replaces the all-ones initial flags and queues the first pass.
        invalidateAll();
    }

    /**
     * Sets only 0x4, the catch-all bit, discarding 0x1 and 0x2. Both included bindings are then
     * invalidated before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        body.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked without the lock. Pending work in either included binding makes this binding
        // report pending.
        if (body.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        body.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The layout has no variables, so every id is reported as set and nothing is kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids outside 0 and 1 return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBody((com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1 for body and returns true. Other ids change nothing.
     */
    private boolean onChangeBody(com.mimerio.aristonnet.android.databinding.SliderActivityBodyBinding Body, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x2 for toolbar and returns true. Other ids change nothing.
     */
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every flag, then runs body's pending bindings and then toolbar's.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(body);
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): body
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
