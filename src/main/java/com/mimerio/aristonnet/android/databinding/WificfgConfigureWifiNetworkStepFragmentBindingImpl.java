/*
 * Concrete binding for the Wi-Fi network step layout. A static table gives each view id a slot in
 * the array that mapBindings fills while walking the inflated tree. The private constructor then
 * casts those slots into the base-class fields. With no variables and no observed fields, the
 * rebind cycle only tracks one dirty bit: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether any bit is set. After
 * construction each of these reads and writes happens inside synchronized(this).
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WificfgConfigureWifiNetworkStepFragmentBindingImpl extends WificfgConfigureWifiNetworkStepFragmentBinding {

    /**
     * Null, so mapBindings is given no included layouts to wire.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 18, and slot 0 is kept for the root ScrollView, which has no entry
        // here. That is why mapBindings below is asked for 19 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.outerLinearLayout, 1);
        sViewsWithIds.put(R.id.textInputSsid, 2);
        sViewsWithIds.put(R.id.txtSsid, 3);
        sViewsWithIds.put(R.id.spWifiAuth, 4);
        sViewsWithIds.put(R.id.spWepAuth, 5);
        sViewsWithIds.put(R.id.lblInsertWifiPasswordLayout, 6);
        sViewsWithIds.put(R.id.textInputWifiPassword, 7);
        sViewsWithIds.put(R.id.txtWifiPassword, 8);
        sViewsWithIds.put(R.id.checkShowWifiPassword, 9);
        sViewsWithIds.put(R.id.swtDhcp, 10);
        sViewsWithIds.put(R.id.dhcpLayout, 11);
        sViewsWithIds.put(R.id.txtAddress, 12);
        sViewsWithIds.put(R.id.txtNetworkMask, 13);
        sViewsWithIds.put(R.id.txtGateway, 14);
        sViewsWithIds.put(R.id.txtDns, 15);
        sViewsWithIds.put(R.id.buttonContainer, 16);
        sViewsWithIds.put(R.id.btnAbort, 17);
        sViewsWithIds.put(R.id.btnNext, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks root and returns an Object[19]. For example, the view with id btnAbort
     * lands in slot 17 and the root lands in slot 0.
     */
    public WificfgConfigureWifiNetworkStepFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private WificfgConfigureWifiNetworkStepFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices must agree with sViewsWithIds. Slot 17 (btnAbort) comes first because
        // the base constructor takes btnAbort first, and slot 18 (btnNext) follows. The 0 passed
        // as field count means no observable field is tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            );
        // The root ScrollView is taken from slot 0. Its plain tag is cleared, and setRootTag then
        // ties this binding to root.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so one rebind pass is scheduled, even though that pass has nothing to
        // write.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is in use, so 0x1L marks the whole binding dirty. requestRebind then
                // asks the base class to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Straight after the field initializer all 64 bits are
            // set, and after invalidateAll only bit 0 is set; both cases return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and returns true without storing the value, because there is no
        // variable field to hold it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a change reported here never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions, so no view is written. Clearing the flags is the
            // whole pass, and afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
