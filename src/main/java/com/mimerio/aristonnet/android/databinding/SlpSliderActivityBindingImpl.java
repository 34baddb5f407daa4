/*
 * Concrete binding for the slider screen. mapBindings fills a 12-slot array, and the four slider
 * slots are wrapped in SlpSliderBinding view bindings when present. The remaining slots are cast
 * into the parent's fields. The toolbar include is the one child binding; it is held privately and
 * receives each invalidate, pending check, lifecycle owner and execute call. Dirty state is a
 * single bit, 0x1, for this binding itself, and no field-change ids are handled.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SlpSliderActivityBindingImpl extends SlpSliderActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, contains the toolbar_empty include at slot 6. Slots 2 to 5 and 7 to 11
        // come from ids, and slot 1 is the inner LinearLayout kept as mboundView01.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {6},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        // The sliders are captured as plain views by id, not as includes, so the constructor has
        // to wrap them itself.
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.comfortSlider, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.reducedSlider, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.maxTempSlider, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.minTempSlider, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDescription, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytButtons, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnOk, 11);
    }
    // views
    @NonNull
    private final com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding toolbar;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public SlpSliderActivityBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order differs from field order: comfort 2, reduced 3, maxTemp 4, minTemp 5, so the
     * reduced slider is passed last. A missing slider view leaves its field null. A present slider
     * view that lacks a required child makes SlpSliderBinding.bind throw, which fails
     * construction.
     */
    private SlpSliderActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slider includes are plain view bindings, bound from their root views when present
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , bindings[2] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[9]
            , bindings[4] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[4]) : null
            , bindings[5] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[5]) : null
            , bindings[3] != null ? com.mimerio.aristonnet.android.databinding.SlpSliderBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // The toolbar include is stored only in this subclass, and setContainedBinding makes it a
        // child of this binding.
        this.toolbar = (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[6];
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags on both LinearLayouts are reset to null after mapping.
        this.mboundView0.setTag(null);
        this.mboundView01 = (android.widget.LinearLayout) bindings[1];
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit. It marks this binding dirty and replaces the all-ones
                // initial value.
                mDirtyFlags = 0x1L;
        }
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so every call falls through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Once the bit is cleared, only the toolbar has bindings to run; the slider views and
        // buttons are not updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
