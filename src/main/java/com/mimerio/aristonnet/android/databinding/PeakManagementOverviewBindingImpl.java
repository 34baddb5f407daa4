/*
 * Connects the peak_management_overview layout to its nested bindings. A static table records
 * which layouts are included where and which views are found by id. The public constructor maps
 * the view tree into an 11-slot array, and the private one casts each slot into the superclass
 * fields and links the six included bindings to this one. With no expressions of its own,
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings mostly pass through to
 * toolbar, header, headerSwitch, settings, card and errorLyt, in that order. A bit mask guarded by
 * synchronized(this) tracks dirty state: 0x1 to 0x20 for notices from the six includes, 0x40 for a
 * full invalidation.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class PeakManagementOverviewBindingImpl extends PeakManagementOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 and 1 are ConstraintLayouts, 2 is mainLyt, 3 to 8 hold included
        // bindings, and 9 and 10 hold views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // setIncludes takes the parent slot, the layout names, the target slots and the layout
        // ids; here toolbar_empty sits directly in the root at slot 0 and its binding lands in
        // slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {3},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        // Inside the view at slot 1, the header, switch and error page bindings go to slots 4, 5
        // and 8.
        sIncludes.setIncludes(1, 
            new String[] {"feature_header_layout", "switch_item", "peak_management_error_page"},
            new int[] {4, 5, 8},
            new int[] {com.mimerio.aristonnet.android.R.layout.feature_header_layout,
                com.mimerio.aristonnet.android.R.layout.switch_item,
                com.mimerio.aristonnet.android.R.layout.peak_management_error_page});
        // Slot 2 is mainLyt, so the settings item and card layouts are included inside it, at
        // slots 6 and 7.
        sIncludes.setIncludes(2, 
            new String[] {"peak_management_setting_layout_item", "peak_management_card_layout"},
            new int[] {6, 7},
            new int[] {com.mimerio.aristonnet.android.R.layout.peak_management_setting_layout_item,
                com.mimerio.aristonnet.android.R.layout.peak_management_card_layout});
        // Views without a binding tag are located by id: divider goes to slot 9 and btnDetail to
        // slot 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.btnDetail, 10);
    }
    /**
     * Root ConstraintLayout, kept privately because the abstract class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public PeakManagementOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PeakManagementOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field slots, one per include, match ids 0 to 5 in onFieldChange; each cast
        // must read the slot set up in the static block, e.g. btnDetail from 10 and toolbar from
        // 3.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[10]
            , (com.mimerio.aristonnet.android.databinding.PeakManagementCardLayoutBinding) bindings[7]
            , (android.view.View) bindings[9]
            , (com.mimerio.aristonnet.android.databinding.PeakManagementErrorPageBinding) bindings[8]
            , (com.mimerio.aristonnet.android.databinding.FeatureHeaderLayoutBinding) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.SwitchItemBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.mimerio.aristonnet.android.databinding.PeakManagementSettingLayoutItemBinding) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[3]
            );
        // Links each included binding to this one so that its rebind requests are handled through
        // this binding.
        setContainedBinding(this.card);
        setContainedBinding(this.errorLyt);
        setContainedBinding(this.header);
        setContainedBinding(this.headerSwitch);
        // Clears the tag used to find each view during mapping now that the view is captured.
        this.mainLyt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.settings);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending include bits 0x1 to 0x20 in favour of the
                // single bit 0x40, since the includes are invalidated directly below.
                mDirtyFlags = 0x40L;
        }
        toolbar.invalidateAll();
        header.invalidateAll();
        headerSwitch.invalidateAll();
        settings.invalidateAll();
        card.invalidateAll();
        errorLyt.invalidateAll();
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, then each include in turn, stopping at the first with
            // pending work; the result is true if any of the seven has something to bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (headerSwitch.hasPendingBindings()) {
            return true;
        }
        if (settings.hasPendingBindings()) {
            return true;
        }
        if (card.hasPendingBindings()) {
            return true;
        }
        if (errorLyt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are stored; every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down to every include so their observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        headerSwitch.setLifecycleOwner(lifecycleOwner);
        settings.setLifecycleOwner(lifecycleOwner);
        card.setLifecycleOwner(lifecycleOwner);
        errorLyt.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the include the notice belongs to, following the flag mapping below;
        // an id outside 0 to 5 falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((com.mimerio.aristonnet.android.databinding.PeakManagementSettingLayoutItemBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.mimerio.aristonnet.android.databinding.FeatureHeaderLayoutBinding) object, fieldId);
            case 2 :
                return onChangeCard((com.mimerio.aristonnet.android.databinding.PeakManagementCardLayoutBinding) object, fieldId);
            case 3 :
                return onChangeHeaderSwitch((com.mimerio.aristonnet.android.databinding.SwitchItemBinding) object, fieldId);
            case 4 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
            case 5 :
                return onChangeErrorLyt((com.mimerio.aristonnet.android.databinding.PeakManagementErrorPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(com.mimerio.aristonnet.android.databinding.PeakManagementSettingLayoutItemBinding Settings, int fieldId) {
        // Only fieldId 0 marks the include dirty: with flags at 0x40, a notice here makes them
        // 0x41 and returns true, while any other fieldId changes nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.mimerio.aristonnet.android.databinding.FeatureHeaderLayoutBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCard(com.mimerio.aristonnet.android.databinding.PeakManagementCardLayoutBinding Card, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Same pattern with bit 0x4, so flags at 0x1 become 0x5.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderSwitch(com.mimerio.aristonnet.android.databinding.SwitchItemBinding HeaderSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorLyt(com.mimerio.aristonnet.android.databinding.PeakManagementErrorPageBinding ErrorLyt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // errorLyt takes the highest include bit, 0x20; bit 0x40 is left to
                    // invalidateAll.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settings
        flag 1 (0x2L): header
        flag 2 (0x4L): card
        flag 3 (0x8L): headerSwitch
        flag 4 (0x10L): toolbar
        flag 5 (0x20L): errorLyt
        flag 6 (0x40L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a notice raised while they execute
            // sets its bit again and is kept for the next pass.
            mDirtyFlags = 0;
        }
        // Running each include's pending bindings is all this pass does, as the layout itself has
        // no expressions.
        executeBindingsOn(toolbar);
        executeBindingsOn(header);
        executeBindingsOn(headerSwitch);
        executeBindingsOn(settings);
        executeBindingsOn(card);
        executeBindingsOn(errorLyt);
    }
}
