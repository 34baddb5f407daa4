/*
 * Builds the scanning-step binding from five slots: the root ScrollView in slot 0 and four
 * id-mapped views in slots 1 to 4. There is no include and no observed field, so the dirty word
 * holds only the single bit set by invalidateAll. That bit is cleared again by executeBindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WiFiCfgScanningForApStepTouFragmentBindingImpl extends WiFiCfgScanningForApStepTouFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    private final ScrollView mboundView0;

    static {
        // Slot order is imgCircleExt 1, imgCircleMed 2, imgCircleInt 3 and cardProductDisclamer 4.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imgCircleExt, 1);
        sparseIntArray.put(R.id.imgCircleMed, 2);
        sparseIntArray.put(R.id.imgCircleInt, 3);
        sparseIntArray.put(R.id.cardProductDisclamer, 4);
    }

    public WiFiCfgScanningForApStepTouFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 5 covers the root plus the four id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so a pass only clears the flag.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit remains set.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the bit and schedules a pass.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is nothing to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts any id and stores nothing.
        return true;
    }

    private WiFiCfgScanningForApStepTouFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments follow the parent constructor's order, not slot order: card 4, Ext 1, Int
        // 3, Med 2.
        super(bindingComponent, view, 0, (CardView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2]);
        this.mDirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        // Clears the tag mapBindings used to find the root.
        scrollView.setTag(null);
        setRootTag(view);
        // Replaces -1 with 1 and schedules the first pass.
        invalidateAll();
    }
}
