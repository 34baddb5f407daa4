/*
 * Fills the widget fields of SelfConsumptionActivityBinding from an inflated view tree, and tracks
 * whether that tree needs rebinding. A static id table maps each widget id to a slot in a 28-slot
 * array. mapBindings fills that array once, and the private constructor casts each slot to its
 * field. The layout declares no variables or expressions, so a rebind only clears the dirty flags
 * and runs the included toolbar binding. Invalidation, pending-work checks and the lifecycle owner
 * are all forwarded to that toolbar binding, which keeps the two in step.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelfConsumptionActivityBindingImpl extends SelfConsumptionActivityBinding  {

    /**
     * Records that view slot 0 holds one include of toolbar_empty, whose binding goes into slot 1.
     * The count of 28 must equal the slot count passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        // Maps each widget id to its array slot. For example, R.id.btnViewDetails maps to 18, and
        // the constructor casts bindings[18] to AppCompatButton and passes it as the first widget
        // argument. Slots 0 and 1 are absent because they hold the root and the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvHemSelfConsumptionState, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.switchSelfConsumption, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.spPeriods, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvMonthHeader, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytImages, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.hemFirstImage, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvTotalConsumptionProduct, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvTotalConsumptionProductDescription, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.hemLeftArrows, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.hemRightArrows, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.hemSecondImage, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvFromNet, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvFromNetDescription, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.hemThirdImage, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvScConsumed, 16);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvScConsumedDescription, 17);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnViewDetails, 18);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvPercentValue, 19);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardFirstImage, 20);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvFactory, 21);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvTreeCard, 22);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tv_header, 23);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardTemp, 24);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.temperatureValue, 25);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.iv_edit, 26);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.divider, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Maps the tree once and hands the filled array to the private constructor. root must be the
     * view inflated from self_consumption_activity, or the casts there will not match.
     */
    public SelfConsumptionActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private SelfConsumptionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the toolbar as observed field 0, which is the single
        // case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (android.view.View) bindings[27]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.Spinner) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            );
        // The root LinearLayout has no entry in the id table, so it is taken from slot 0 and kept
        // only in this private field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that the layout placed on the root for mapping, once mapping is
        // done.
        this.mboundView0.setTag(null);
        // Registers this binding as the container of the included toolbar binding.
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view, so a later lookup from that view finds the same
        // object.
        setRootTag(root);
        // Runs only after every field is set, because it calls toolbar.invalidateAll. Field
        // initializers have already set the flags to all ones; this call replaces that with 0x2
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized because field-change callbacks set the flags while a rebind clears them.
        // Bit 0x2 is the catch-all invalidate bit.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Forwarded so that the included toolbar also rebinds in full, not just this layout.
        toolbar.invalidateAll();
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar with pending work makes this binding report pending too, so callers see it as
        // stale until both are current.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so its bindings follow the same lifecycle as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so nothing is stored, and the method reports true for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, the toolbar; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only fieldId 0 marks this binding dirty. For example, flags go from 0 to 0x1, or from
        // 0x2 to 0x3, and returning true tells the library that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar runs. A change that arrives during the
            // toolbar's rebind therefore sets them again instead of being wiped.
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so running the toolbar's pending bindings is
        // the only work done.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
