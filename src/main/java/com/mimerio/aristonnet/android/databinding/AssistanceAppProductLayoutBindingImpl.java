/*
 * Fills in the abstract product binding. At construction, mapBindings walks the tree into a
 * four-slot array: slot 0 is the root LinearLayout, slots 1 and 2 hold the bindings of the two
 * included layouts, and slot 3 is the resellers button. The binding has no variables of its own.
 * Its dirty flags only record whether it or an included binding still needs to run. Invalidation,
 * pending checks, the lifecycle owner and execution are all forwarded to lytEmail and lytPhone.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class AssistanceAppProductLayoutBindingImpl extends AssistanceAppProductLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in all. setIncludes on slot 0 says the root contains the two includes, which
        // go into slots 1 and 2 in the order of the tag and layout arrays.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"assistance_on_app_layout", "assistance_phone_layout"},
            new int[] {1, 2},
            new int[] {R.layout.assistance_on_app_layout,
                R.layout.assistance_phone_layout});
        sViewsWithIds = new SparseIntArray();
        // Only the button is found by id, into slot 3; the root and the includes get their slots
        // from sIncludes.
        sViewsWithIds.put(R.id.btnResellersNearToYou, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AssistanceAppProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AssistanceAppProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the included bindings are watched as field 0 (lytPhone) and field 1
        // (lytEmail), matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding) bindings[1]
            , (com.mimerio.aristonnet.android.databinding.AssistancePhoneLayoutBinding) bindings[2]
            );
        setContainedBinding(this.lytEmail);
        setContainedBinding(this.lytPhone);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) is the flag with no variable, and setting it alone forces one run of
                // executeBindings. The includes are invalidated as well.
                mDirtyFlags = 0x4L;
        }
        lytEmail.invalidateAll();
        lytPhone.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (lytEmail.hasPendingBindings()) {
            return true;
        }
        if (lytPhone.hasPendingBindings()) {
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
        lytEmail.setLifecycleOwner(lifecycleOwner);
        lytPhone.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other localFieldId, or a fieldId other than 0 in the handlers below, leaves the
        // flags untouched and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLytPhone((com.mimerio.aristonnet.android.databinding.AssistancePhoneLayoutBinding) object, fieldId);
            case 1 :
                return onChangeLytEmail((com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLytPhone(com.mimerio.aristonnet.android.databinding.AssistancePhoneLayoutBinding LytPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: a change on lytPhone with fieldId 0 turns flags 0 into 0x1; a later
                    // lytEmail change makes them 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLytEmail(com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding LytEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the includes run, so a change that arrives
            // during their execution sets a fresh bit instead of being erased.
            mDirtyFlags = 0;
        }
        executeBindingsOn(lytEmail);
        executeBindingsOn(lytPhone);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LytPhone
        flag 1 (0x2L): LytEmail
        flag 2 (0x4L): null
    flag mapping end*/
}
