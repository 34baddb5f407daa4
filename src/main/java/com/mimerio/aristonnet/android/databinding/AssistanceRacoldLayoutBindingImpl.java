/*
 * Holds and refreshes the views of a layout that contains one included sub-layout. A static table
 * maps fifteen binding slots to views, and the constructor resolves them once through mapBindings
 * and hands them to the superclass. The only observed state is the included binding: a change in
 * it sets bit 0 of mDirtyFlags, and invalidateAll sets bit 1. executeBindings clears the flags and
 * passes the rebind down to the included binding, since this layout has no variables or
 * expressions of its own.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AssistanceRacoldLayoutBindingImpl extends AssistanceRacoldLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots match the array size passed to mapBindings: slot 0 is the root, slot 1 the
        // included layout, and slots 2 to 14 the views with ids registered below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The included layout is registered under the root (slot 0) and stored in slot 1, so
        // bindings[1] arrives as a binding object rather than a View.
        sIncludes.setIncludes(0, 
            new String[] {"assistance_on_app_layout"},
            new int[] {1},
            new int[] { com.mimerio.aristonnet.android.R.layout.assistance_on_app_layout});
        // Each id maps to its index in the bindings array, and the constructor's casts read these
        // same indices, so a change here must be matched there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardPhone, 2);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtPhone, 3);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardWhatsApp, 4);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtWhatsapp, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnResellersNearToYou, 6);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardRegisterOnline, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardContactOptions, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvRacoldNetAdvantages, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardDiscoverRacold, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.tvRacoldNetDiscover, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.arrowImg, 12);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardVideoTutorial, 13);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.cardVideoProduct, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AssistanceRacoldLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of fifteen entries, which the
        // private constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AssistanceRacoldLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the included binding is local field 0,
        // which is what onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.Button) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Links the included binding to this one so its changes reach onFieldChange and its
        // pending work counts here.
        setContainedBinding(this.lytEmail);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then attaches this
        // binding to the root view instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, because it touches lytEmail and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, overwriting the all-ones start value, so hasPendingBindings
                // reports true until the first executeBindings.
                mDirtyFlags = 0x2L;
        }
        lytEmail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here even when this binding's own
        // flags are zero.
        if (lytEmail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variable, so any id is accepted, the value is discarded and true
        // is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle as this one.
        lytEmail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLytEmail((com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLytEmail(com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBinding LytEmail, int fieldId) {
        switch (fieldId) {
            // any change of the included layout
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
            // Flags are cleared under the lock before the work runs, so a change arriving during
            // the rebind sets them again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(lytEmail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lytEmail
        flag 1 (0x2L): null
    flag mapping end*/
}
