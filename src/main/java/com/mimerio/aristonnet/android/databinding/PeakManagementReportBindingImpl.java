/*
 * Connects the peak_management_report layout to its views and its one included toolbar binding.
 * The static block maps the 23 slots. The public constructor fills them through mapBindings, and
 * the private one casts each slot into the matching superclass field. With no expressions, the
 * remaining work is two dirty bits under synchronized(this) and forwarding invalidation, pending
 * checks, lifecycle owner and execution to the toolbar.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class PeakManagementReportBindingImpl extends PeakManagementReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty-three slots: 0 is the root ConstraintLayout, 1 the toolbar binding, and 2 to 22
        // views located by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // toolbar_empty sits directly inside the root at slot 0, and its binding is placed in slot
        // 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        // Each id fixes the slot the private constructor reads; e.g. R.id.boCard fills slot 7, the
        // first superclass argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.header_subtitle, 3);
        sViewsWithIds.put(R.id.report_month_card, 4);
        sViewsWithIds.put(R.id.spPeriods, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.boCard, 7);
        sViewsWithIds.put(R.id.boIcon, 8);
        sViewsWithIds.put(R.id.boNumber, 9);
        sViewsWithIds.put(R.id.boLabel, 10);
        sViewsWithIds.put(R.id.boDescription, 11);
        sViewsWithIds.put(R.id.lpCard, 12);
        sViewsWithIds.put(R.id.lpIcon, 13);
        sViewsWithIds.put(R.id.lpNumber, 14);
        sViewsWithIds.put(R.id.lpLabel, 15);
        sViewsWithIds.put(R.id.lpDescription, 16);
        sViewsWithIds.put(R.id.wheCard, 17);
        sViewsWithIds.put(R.id.wheIcon, 18);
        sViewsWithIds.put(R.id.wheNumber, 19);
        sViewsWithIds.put(R.id.wheLabel, 20);
        sViewsWithIds.put(R.id.wheDescription, 21);
        sViewsWithIds.put(R.id.btnDetail, 22);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PeakManagementReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private PeakManagementReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the toolbar, handled as id 0 in onFieldChange; slots are read in
        // parameter order, so they jump, e.g. 7, 11, 8, 10, 9 for the bo group.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[22]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.Spinner) bindings[5]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        // The root is kept privately since the abstract class has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the toolbar binding so its rebind requests pass through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks full invalidation; assigning it drops a pending toolbar bit 0x1,
                // as the toolbar is invalidated right after.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; any variable id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the toolbar, is known; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // fieldId 0 sets bit 0x1, e.g. 0x2 becomes 0x3, and returns true; other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the toolbar runs keeps any notice raised during its pass for the
            // next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}
