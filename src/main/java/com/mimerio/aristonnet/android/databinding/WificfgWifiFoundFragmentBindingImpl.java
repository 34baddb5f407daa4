/*
 * Implements data binding for the wifi-found layout. mapBindings walks the inflated tree, putting
 * the root RelativeLayout at slot 0 and the twenty-one id-tagged views at the slots numbered in
 * sViewsWithIds. The private constructor casts those slots into the superclass fields, then marks
 * the binding dirty. The remaining overrides only maintain one dirty flag, because no variables or
 * expressions are bound.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WificfgWifiFoundFragmentBindingImpl extends WificfgWifiFoundFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The numbers are array slots. For example, R.id.btnEnterHiddenNetwork goes to slot 21,
        // which the constructor casts to Button and passes as the first superclass argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtProgress, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.txtSelectedSSID, 3);
        sViewsWithIds.put(R.id.btnShowWifiList, 4);
        sViewsWithIds.put(R.id.textInputWifiPassword, 5);
        sViewsWithIds.put(R.id.txtWifiPassword, 6);
        sViewsWithIds.put(R.id.btnShowHidePassword, 7);
        sViewsWithIds.put(R.id.checkShowDhcp, 8);
        sViewsWithIds.put(R.id.lytManualDhcp, 9);
        sViewsWithIds.put(R.id.txtAddress, 10);
        sViewsWithIds.put(R.id.txtNetworkMask, 11);
        sViewsWithIds.put(R.id.txtGateway, 12);
        sViewsWithIds.put(R.id.txtDns, 13);
        sViewsWithIds.put(R.id.btnTryToConnect, 14);
        sViewsWithIds.put(R.id.lytWiFiListBottomSheet, 15);
        sViewsWithIds.put(R.id.lytWiFiListBottomSheetContent, 16);
        sViewsWithIds.put(R.id.wifiListView, 17);
        sViewsWithIds.put(R.id.lytMyWifiNotInList, 18);
        sViewsWithIds.put(R.id.lytHiddenNetwork, 19);
        sViewsWithIds.put(R.id.txtHiddenNetwork, 20);
        sViewsWithIds.put(R.id.btnEnterHiddenNetwork, 21);
    }
    @NonNull
    private final android.widget.RelativeLayout boundRootView;
    private long mDirtyFlags = -1L;

    public WificfgWifiFoundFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length: the root plus the 21 mapped views. It must grow with the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private WificfgWifiFoundFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, not slot order, so each
        // cast index has to be looked up in the table. A wrong index either fails the cast or
        // hands a view to the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.Button) bindings[14]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            );
        this.boundRootView = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 holds the root RelativeLayout. Its tag is cleared here, and setRootTag then
        // records this binding on the root.
        this.boundRootView.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so the first pending-bindings pass runs.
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
            // Reads under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, any id is accepted and reported as set without being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so resetting the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
}
