/*
 * Concrete binding for the consumption-details tutorial layout that only finds views and has no
 * variables or expressions to evaluate. The constructor calls mapBindings, which fills a 16-slot
 * array using sViewsWithIds, with slot 0 holding the root, and hands the slots on to the
 * superclass fields. mDirtyFlags records whether a rebind is pending: invalidateAll sets it and
 * schedules a rebind, and executeBindings clears it. Both do so while holding a lock on this.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class TutorialConsumptionDetailsActivityBindingImpl extends TutorialConsumptionDetailsActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, numbered 1 to 15; slot 0 is not
        // listed because mapBindings puts the root there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.spinnerLayout, 2);
        sViewsWithIds.put(R.id.txtSpinnerTitle, 3);
        sViewsWithIds.put(R.id.spinnerArrow, 4);
        sViewsWithIds.put(R.id.centralDateLayout, 5);
        sViewsWithIds.put(R.id.leftArrow, 6);
        sViewsWithIds.put(R.id.txtDateTitle, 7);
        sViewsWithIds.put(R.id.rightArrow, 8);
        sViewsWithIds.put(R.id.switchLayout, 9);
        sViewsWithIds.put(R.id.switchArrow, 10);
        sViewsWithIds.put(R.id.txtSwitchTitle, 11);
        sViewsWithIds.put(R.id.graphColumnsLayout, 12);
        sViewsWithIds.put(R.id.columnsArrow, 13);
        sViewsWithIds.put(R.id.txtColumnsTitle, 14);
        sViewsWithIds.put(R.id.txtColumnsDescription, 15);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public TutorialConsumptionDetailsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 is the array size: 15 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TutorialConsumptionDetailsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // centralDateLayout comes first and reads bindings[5] because its id was put at 5. The 0
        // means there are no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.mainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Accepts any id and reports it as set, although nothing is stored.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to run, executing bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
