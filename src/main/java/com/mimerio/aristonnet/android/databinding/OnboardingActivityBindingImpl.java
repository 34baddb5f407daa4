/*
 * Wraps an inflated onboarding_activity tree that includes toolbar_empty. mapBindings fills eight
 * slots: the root in 0, the toolbar binding in 1 and six id-bearing views in 2 to 7. Local field 0
 * observes the toolbar binding and sets bit 0x1 when it changes; bit 0x2 marks a full
 * invalidation. Invalidation, pending checks, lifecycle owner and execution each reach the toolbar
 * binding as well, so both layouts rebind together.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for onboarding_activity. It binds no expressions; it only locates views and
 * drives the included bindings.
 */
public class OnboardingActivityBindingImpl extends OnboardingActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots. setIncludes with index 0 places the toolbar_empty include directly under
        // the root and assigns its binding to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids start at slot 2 because 0 and 1 are taken by the root and the toolbar binding.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.countSlide, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.skipTutorial, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.progressBarTutorial, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.viewPagerWizardTutorial, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnBackTutorial, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnContinue, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public OnboardingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OnboardingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observable slot 0 for the toolbar. Arguments follow the
        // base constructor's order; for example, bindings[6] and bindings[7], the buttons, come
        // first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (com.mimerio.aristonnet.android.pager.GuideViewPager) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the toolbar's container, so rebind requests from the toolbar go
        // through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), the whole-layout bit, and drops any earlier toolbar bit.
                mDirtyFlags = 0x2L;
        }
        // The included layout is invalidated as well, so both bindings will run on the next pass.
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
        // A clean parent still has pending work if the toolbar binding does.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout receives the same lifecycle owner.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables are declared; any id yields true and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding, which the cast relies on.
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Field id 0 stands for a change to the whole object. Only then is the toolbar bit set and
        // true returned.
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs in 0x1, so a pending 0x2 survives: the flags read 0x3 if both are set.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared first, then the included toolbar's pending bindings are executed.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
