/*
 * Implements data binding for the wifi error fragment layout. The static table assigns nine view
 * ids to slots 1 to 9 of the array that mapBindings fills, and the constructor casts those slots
 * into the superclass fields. The lifecycle methods then only set and clear a single dirty flag,
 * because no expressions are bound.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class WificfgWifiErrorFragmentBindingImpl extends WificfgWifiErrorFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The numbers are slot indexes in the bindings array, not view ids. Slot 0 belongs to the
        // root ScrollView, so each number here must match the index the private constructor casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtProgress, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.txtSubtitle, 4);
        sViewsWithIds.put(R.id.txtTip1, 5);
        sViewsWithIds.put(R.id.txtTip1Sub, 6);
        sViewsWithIds.put(R.id.txtTip2, 7);
        sViewsWithIds.put(R.id.txtTip2Sub, 8);
        sViewsWithIds.put(R.id.btnRetry, 9);
    }
    @NonNull
    private final android.widget.ScrollView boundRootView;
    private long mDirtyFlags = -1L;

    public WificfgWifiErrorFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array length: the root at slot 0 plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WificfgWifiErrorFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so onFieldChange is given nothing to react
        // to.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.boundRootView = (android.widget.ScrollView) bindings[0];
        this.boundRootView.setTag(null);
        // setRootTag stores this binding on the root view so a later bind of the same view can
        // find it.
        setRootTag(root);
        // Sets the dirty flag so the first pending-bindings pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this layout uses. It is assigned rather than ORed because it
                // means everything is dirty.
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
        // No variables are declared, so every id is reported as set and nothing is stored.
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
            // Clearing the flag is all that remains, since there are no expressions to evaluate.
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
