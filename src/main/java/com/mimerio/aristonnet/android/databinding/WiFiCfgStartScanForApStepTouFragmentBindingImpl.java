/*
 * Builds the start-scan binding from four slots: the root LinearLayout in slot 0 and the title,
 * card and button in slots 1 to 3. Nothing is bound or observed, so the lifecycle is just a single
 * dirty bit. invalidateAll sets it and executeBindings clears it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WiFiCfgStartScanForApStepTouFragmentBindingImpl extends WiFiCfgStartScanForApStepTouFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots: lblLandingTitle 1, cardProductDisclamer 2, btnStartScanNext 3.
        sparseIntArray.put(R.id.lblLandingTitle, 1);
        sparseIntArray.put(R.id.cardProductDisclamer, 2);
        sparseIntArray.put(R.id.btnStartScanNext, 3);
    }

    public WiFiCfgStartScanForApStepTouFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 covers the root plus the three id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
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
            // Pending while the flag word is nonzero.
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
        // No fields are observed, so this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts any id and stores nothing.
        return true;
    }

    private WiFiCfgStartScanForApStepTouFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent constructor's order reverses the slot order: button 3, card 2, title 1.
        super(bindingComponent, view, 0, (Button) bindings[3], (CardView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the tag mapBindings used to find the root.
        linearLayout.setTag(null);
        setRootTag(view);
        // Replaces -1 with 1 and schedules the first pass.
        invalidateAll();
    }
}
