/*
 * Concrete binding for the home tutorial layout: it finds the root and sixteen views with ids in
 * one pass and hands them, cast to their types, to the abstract parent. The layout has no
 * variables and no observed fields, so the dirty-flag field only tracks whether a rebind was
 * requested. invalidateAll sets the field, hasPendingBindings reads it and executeBindings clears
 * it, each under the object's lock. The constructor calls invalidateAll last so that the first
 * pass is scheduled.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BsbTutorialHomeActivityBindingImpl extends BsbTutorialHomeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other layouts are included here.
        sIncludes = null;
        // Ids fill slots 1 to 16 and slot 0 is the root, so mapBindings is asked for 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytDrawer, 1);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOnTheDrawerArrow, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtChangeTemperature, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytTabArrows, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOnTheLeftTabArrow, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOnTheRightTabArrow, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtChangeTemperature2, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.centerArrows, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOnTheLeftKnobArrow, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.imgOnTheRightKnobArrow, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.centerView, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.bottomArrows, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.arrowUp, 13);
        // The resource id freccetta_sx fills slot 14, which the constructor passes on as
        // freccettaSx.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.freccetta_sx, 14);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.freccetta_dx, 15);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtModality, 16);
    }

    /**
     * All bits are set so the binding reads as pending until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public BsbTutorialHomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BsbTutorialHomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order: arrowUp
        // comes first from slot 13, and mainView takes the root from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            );
        // mainView is the root here, so its mapping tag is cleared through the parent field and no
        // separate root field is kept.
        this.mainView.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; assigning it also drops the initial all-ones value.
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
        // With a local field count of 0 nothing is observed, so no notification can dirty this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire pass, because no expressions write to these views.
            mDirtyFlags = 0;
        }
    }
}
