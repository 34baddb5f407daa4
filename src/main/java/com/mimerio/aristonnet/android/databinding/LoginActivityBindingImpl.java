/*
 * Concrete binding for login_activity. The constructors map the inflated tree into a ten-slot
 * array and hand the slots to LoginActivityBinding; the remaining methods drive rebinding of the
 * included toolbar. sIncludes and sViewsWithIds tell mapBindings which slot each view goes into,
 * and the toolbar is registered as a contained binding and watched as local field 0. mDirtyFlags,
 * changed only inside synchronized(this), records pending work: bit 0x1 marks a toolbar change and
 * bit 0x2 a full invalidation. It starts with all bits set until the constructor's invalidateAll
 * replaces it with 0x2, and each invalidation, pending check, lifecycle owner and execution is
 * forwarded to the toolbar binding.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class LoginActivityBindingImpl extends LoginActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root LinearLayout, includes toolbar_empty, whose binding lands in slot 1 of
        // the ten-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        // Slots 2 to 9 hold the views found by ID, and the private constructor reads them back by
        // these same indexes; for example, btnLogin goes to slot 8 and is passed as bindings[8].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.captureFocus, 2);
        sViewsWithIds.put(R.id.textInputUsername, 3);
        sViewsWithIds.put(R.id.txtUserName, 4);
        sViewsWithIds.put(R.id.text_input_password, 5);
        sViewsWithIds.put(R.id.txtPassword, 6);
        sViewsWithIds.put(R.id.check_show_password, 7);
        sViewsWithIds.put(R.id.btnLogin, 8);
        sViewsWithIds.put(R.id.btnForgotPassword, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the toolbar binding, which is watched as field 0 and handled
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.CheckBox) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registering the toolbar as a contained binding is what routes its changes to
        // onFieldChange with localFieldId 0.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Sets the initial dirty state, so the first scheduled rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier bits with the invalidate-all flag 0x2 rather than adding
                // to them.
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
        // A pending toolbar rebind also counts, even when this binding's own flags are 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // fieldId 0 means the whole toolbar binding changed. Any other field ID is ignored and
        // returns false, so it requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding declares no variables of its own, so every variableId is reported as set
        // and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared inside the lock before any work starts; the only work is running
            // the toolbar's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
