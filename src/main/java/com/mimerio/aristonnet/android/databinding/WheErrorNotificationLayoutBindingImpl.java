/*
 * Builds the concrete binding for the error notification layout: mapBindings walks the inflated
 * tree into a 16-slot array, and the private constructor passes those slots to the parent fields.
 * No variables or expressions are bound, so the binding state is just one dirty-flag word. The
 * included toolbar is the one observed local field, and a change to it sets the low bit.
 * Rebinding, the pending check, invalidation and the lifecycle owner are all forwarded to the
 * toolbar binding, so the parent and the toolbar stay in step.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mimerio.aristonnet.android.R;

public class WheErrorNotificationLayoutBindingImpl extends WheErrorNotificationLayoutBinding {

    /**
     * Records that slot 0, the root, contains an include of toolbar_empty whose binding goes into
     * slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 is set by a toolbar change and bit value 2 by invalidateAll; -1 marks everything
     * dirty.
     */
    private long mDirtyFlags;

    /**
     * The root LinearLayout from slot 0, held separately because the parent class has no field for
     * it.
     */
    private final LinearLayout mboundView0;

    static {
        // 16 slots: root 0, toolbar 1 and id-mapped views 2 through 15.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(16);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"toolbar_empty"}, new int[]{1}, new int[]{R.layout.toolbar_empty});
        // mapBindings places each view found by these ids into the given slot; for example
        // R.id.btnCancel goes to slot 15.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.lyt_main, 2);
        sparseIntArray.put(R.id.lytNotificationShowerReady, 3);
        sparseIntArray.put(R.id.showerAreReadyLabelSwitch, 4);
        sparseIntArray.put(R.id.showerAreReadyButtonSwitch, 5);
        sparseIntArray.put(R.id.lytNotificationOnError, 6);
        sparseIntArray.put(R.id.errorLabelSwitch, 7);
        sparseIntArray.put(R.id.errorButtonSwitch, 8);
        sparseIntArray.put(R.id.lytNotificationCondensationTankIsFull, 9);
        sparseIntArray.put(R.id.condesationTankIsFullLabelSwitch, 10);
        sparseIntArray.put(R.id.condesationTankIsFullButtonSwitch, 11);
        sparseIntArray.put(R.id.energyOptimizationLabelSwitch, 12);
        sparseIntArray.put(R.id.energyOptimizationButtonSwitch, 13);
        sparseIntArray.put(R.id.btnConfirmButton, 14);
        sparseIntArray.put(R.id.btnCancel, 15);
    }

    public WheErrorNotificationLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings returns the Object[16] that the private constructor reads by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock because onChangeToolbar can set them at the same time;
        // the toolbar is then rebound in the same pass.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns early if this binding is dirty; otherwise a dirty toolbar still counts as
            // pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.toolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than ORing it in, so earlier bits are replaced; requestRebind then
            // schedules executeBindings.
            this.mDirtyFlags = 2L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the toolbar, the single local field declared through super(..., 1, ...); any
        // other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeToolbar((ToolbarEmptyBinding) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passes the owner on so the included toolbar observes with the same lifecycle.
        this.toolbar.setLifecycleOwner(owner);
    }

    private boolean onChangeToolbar(ToolbarEmptyBinding binding, int fieldId) {
        // fieldId 0 stands for the whole object changing; only then is bit 1 set and true returned
        // to ask for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private WheErrorNotificationLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast index matches the slot table above: btnCancel is 15, btnConfirmButton 14,
        // lytMain 2 and the toolbar 1.
        super(bindingComponent, view, 1, (AppCompatButton) bindings[15], (AppCompatButton) bindings[14], (SwitchCompat) bindings[11], (TextView) bindings[10], (SwitchCompat) bindings[13], (TextView) bindings[12], (SwitchCompat) bindings[8], (TextView) bindings[7], (LinearLayout) bindings[2], (CardView) bindings[9], (CardView) bindings[6], (CardView) bindings[3], (SwitchCompat) bindings[5], (TextView) bindings[4], (ToolbarEmptyBinding) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the tag mapBindings used to find the root.
        linearLayout.setTag(null);
        // Links the toolbar to this binding so that its rebind requests go through this parent.
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(view);
        // Overwrites the -1 set above with 2 and schedules the first binding pass.
        invalidateAll();
    }
}
