/*
 * Concrete binding for custom_toggle_layout that unpacks the inflated tree into the base class
 * fields and keeps the included toolbar binding in step with this one. The constructor maps the
 * tree into a 13-slot array, casts each slot into a field, registers the toolbar as a contained
 * binding and requests a first pass. Afterwards invalidateAll, onFieldChange, hasPendingBindings
 * and executeBindings meet in mDirtyFlags, which each of them touches under the instance lock.
 * Each pass only forwards to the toolbar, because no view here takes a bound value.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mimerio.aristonnet.android.BR;
import com.mimerio.aristonnet.android.R;

public class CustomToggleLayoutBindingImpl extends CustomToggleLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are thirteen slots: 0 is the root, 1 the included toolbar, and 2 through 12 the
        // views with ids. Slot 0 includes toolbar_empty and stores its binding at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        // Each view id maps to its slot in the bindings array; for example tvBody lands at 2 and
        // is later passed as the tvBody argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBody, 2);
        sViewsWithIds.put(R.id.tvStatus, 3);
        sViewsWithIds.put(R.id.switchStatus, 4);
        sViewsWithIds.put(R.id.cardFromHour, 5);
        sViewsWithIds.put(R.id.tvFromHourHeader, 6);
        sViewsWithIds.put(R.id.tvFromHourTime, 7);
        sViewsWithIds.put(R.id.cardToHour, 8);
        sViewsWithIds.put(R.id.tvToHourHeader, 9);
        sViewsWithIds.put(R.id.tvToHourTime, 10);
        sViewsWithIds.put(R.id.btnConfirmButton, 11);
        sViewsWithIds.put(R.id.btnCancel, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomToggleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the array that the private constructor then
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CustomToggleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, id 0, for the toolbar. Arguments follow the
        // base constructor's parameter order, not slot order: btnCancel comes from slot 12 and
        // btnConfirmButton from slot 11.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // This links the toolbar to this binding so its changes and rebind requests are routed
        // through here.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that identified the root during mapping is cleared.
        this.mboundView0.setTag(null);
        // Storing this binding on the root lets later bind calls on the same view find it.
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit, replacing them with 0x2
        // and scheduling the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 is set here; the mapping lists it as null, and only invalidateAll
                // sets it. Flag 0 stays clear because the toolbar is invalidated directly below.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own dirty state, so it must be invalidated separately.
        // requestRebind then schedules executeBindings instead of running it now.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending here; otherwise the answer rests on the
            // toolbar's own pending state.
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
        // Both arguments are ignored, and every id reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the owner down makes the toolbar observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the toolbar slot reserved in the constructor; any other id returns
        // false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) marks flag 0 and asks for a rebind; specific field
        // ids return false.
        if (fieldId == BR._all) {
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
            // Flags are cleared before the toolbar runs, so a change arriving during the pass sets
            // new bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // No view here takes a bound value, so the only work is running the toolbar's pending
        // bindings.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
