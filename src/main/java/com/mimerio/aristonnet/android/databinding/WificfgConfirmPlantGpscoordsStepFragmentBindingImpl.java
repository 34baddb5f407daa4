/*
 * Concrete binding for the plant location layout. Fourteen ids map to slots 1 to 14 of the array
 * that mapBindings fills, slot 0 holds the root ScrollView, and the private constructor casts each
 * slot into the matching base field. There are no variables and no observed fields, so the rebind
 * cycle only sets and clears bit 0 of mDirtyFlags. invalidateAll sets it and asks for a rebind,
 * and executeBindings clears it. Each method that touches the flag does so inside
 * synchronized(this).
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WificfgConfirmPlantGpscoordsStepFragmentBindingImpl extends WificfgConfirmPlantGpscoordsStepFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root, so the highest slot is 14 and mapBindings below is asked
        // for 15.
        sViewsWithIds.put(R.id.textInputSerialNumber, 1);
        sViewsWithIds.put(R.id.txtSerialNumber, 2);
        sViewsWithIds.put(R.id.txtNickname, 3);
        sViewsWithIds.put(R.id.txtCountry, 4);
        sViewsWithIds.put(R.id.textInputAdmin1, 5);
        sViewsWithIds.put(R.id.txtAdmin1, 6);
        sViewsWithIds.put(R.id.textInputAdmin2, 7);
        sViewsWithIds.put(R.id.txtAdmin2, 8);
        sViewsWithIds.put(R.id.textInputCity, 9);
        sViewsWithIds.put(R.id.txtCity, 10);
        sViewsWithIds.put(R.id.txtAddress, 11);
        sViewsWithIds.put(R.id.txtPostalCode, 12);
        sViewsWithIds.put(R.id.btnAbort, 13);
        sViewsWithIds.put(R.id.btnNext, 14);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public WificfgConfirmPlantGpscoordsStepFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[15] filled by walking root. For example, the view with id
        // txtSerialNumber ends up in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WificfgConfirmPlantGpscoordsStepFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. textInputAdmin1 comes
        // third and takes slot 5, its entry in sViewsWithIds, while txtSerialNumber comes last
        // with slot 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        // Slot 0 is the root ScrollView. Its plain tag is cleared and setRootTag ties this binding
        // to root.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so the first rebind pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks everything dirty, because no other bit is in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set. That holds from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id but stores nothing, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change here leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions, so the pass only resets the flags. After it,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
