/*
 * Concrete binding for dhw_activity whose root view is a DrawerLayout. The constructor maps the
 * tree into a 15-slot array, passes slots 1 to 14 into the base fields, tags the root and requests
 * a first pass. The layout has no variables, includes or observed fields. mDirtyFlags therefore
 * only records that a refresh is pending, and executeBindings just clears it under the instance
 * lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class DhwActivityBindingImpl extends DhwActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null for includes.
        sIncludes = null;
        // Ids map to slots from swipeGesture at 1 through txtTankChargeModeSubtitle at 14; slot 0
        // is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeGesture, 1);
        sViewsWithIds.put(R.id.lytAccordionTempTitle, 2);
        sViewsWithIds.put(R.id.txtTemperatureCard, 3);
        sViewsWithIds.put(R.id.txtAccordionTemp, 4);
        sViewsWithIds.put(R.id.lytStorageTemp, 5);
        sViewsWithIds.put(R.id.txtStorageTemp, 6);
        sViewsWithIds.put(R.id.lytAccordionModalityTitle, 7);
        sViewsWithIds.put(R.id.txtAccordionModality, 8);
        sViewsWithIds.put(R.id.imgModalityAccordionArrow, 9);
        sViewsWithIds.put(R.id.lytOtherSettingsContainer, 10);
        sViewsWithIds.put(R.id.lytDhwBoost, 11);
        sViewsWithIds.put(R.id.txtDhwBoostSubtitle, 12);
        sViewsWithIds.put(R.id.lytTankChargeMode, 13);
        sViewsWithIds.put(R.id.txtTankChargeModeSubtitle, 14);
    }
    // views
    @NonNull
    private final androidx.drawerlayout.widget.DrawerLayout mboundView0;

    public DhwActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 15 is the root plus the fourteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DhwActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameter order differs from slot order: the arrow button from slot 9 comes first
        // and txtTemperatureCard from slot 3 last.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            );
        // The root is kept privately as a DrawerLayout and is not one of the public fields; the
        // cast fails if the layout root has another type.
        this.mboundView0 = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This keeps the binding on the root view for later lookup.
        setRootTag(root);
        // The field initializer set every bit; this narrows the flags to 0x1 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the single flag; requestRebind schedules executeBindings rather than
                // running it now.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a requested pass has not run yet.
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
        // Nothing is observed, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
