/*
 * Connects the numeric popup layout's views to the fields of
 * AtagNumericUpDownPopupActivityBinding, and treats the included atag_setvalue layout as a child
 * AtagSetvalueBinding. mapBindings fills a 5-slot array: the root is in slot 0, the included
 * binding in slot 1, and the label and two buttons in slots 2 to 4. No variables are bound, so
 * executeBindings resets the dirty bits and runs the child's bindings. mDirtyFlags is guarded by
 * synchronized(this), and invalidation, pending checks and the lifecycle owner are all forwarded
 * to setValue.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class AtagNumericUpDownPopupActivityBindingImpl extends AtagNumericUpDownPopupActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The total of 5 slots must match the count passed to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root in slot 0 holds one include of atag_setvalue, and its binding is placed in slot
        // 1.
        sIncludes.setIncludes(0, 
            new String[] {"atag_setvalue"},
            new int[] {1},
            new int[] {R.layout.atag_setvalue});
        // labelPopup, btnCancel and btnSave go into slots 2, 3 and 4 in turn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelPopup, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
        sViewsWithIds.put(R.id.btnSave, 4);
    }

    public AtagNumericUpDownPopupActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AtagNumericUpDownPopupActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed field, which is setValue as local ID 0. The arguments follow the
        // base parameter order: btnCancel from slot 3, btnSave from slot 4, labelPopup from slot
        // 2, popupMain from slot 0 and setValue from slot 1.
        super(bindingComponent, root, 1
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (com.mimerio.aristonnet.android.databinding.AtagSetvalueBinding) bindings[1]
            );
        // Clears the tag on the root popupMain view, since mapping has finished.
        this.popupMain.setTag(null);
        // Makes setValue a child binding so that it rebinds along with this one.
        setContainedBinding(this.setValue);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) means a full refresh, and bit 0 is kept for changes from setValue.
                mDirtyFlags = 0x2L;
        }
        // The child has its own flags and must be invalidated separately.
        setValue.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending state counts too, and it is checked outside this lock because the
        // child guards its own flags.
        if (setValue.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for any ID.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the child's bindings follow the same lifecycle.
        setValue.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, setValue, is handled; any other ID returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSetValue((com.mimerio.aristonnet.android.databinding.AtagSetvalueBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetValue(com.mimerio.aristonnet.android.databinding.AtagSetvalueBinding SetValue, int fieldId) {
        switch (fieldId) {
            // fieldId 0 sets bit 0 (0x1) and asks for a rebind; any other fieldId is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before binding, so a change made during the
            // pass sets a bit again.
            mDirtyFlags = 0;
        }
        // Runs setValue's pending bindings within this pass.
        executeBindingsOn(setValue);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setValue
        flag 1 (0x2L): null
    flag mapping end*/
}
