/*
 * Concrete binding for the DHW temperature screen. It maps the inflated tree into a 13-slot array,
 * passes the typed slots to the abstract parent, and then coordinates five included bindings: one
 * toolbar and four temperature cards. No variables or expressions are bound here, so all rebinding
 * work is forwarding. A single long of dirty bits records which include changed, and invalidateAll
 * marks this binding and every include. hasPendingBindings checks this binding first and then each
 * include. executeBindings clears the bits and runs each include's own bindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.BR;

public class SlpDhwChooseTemperatureActivityBindingImpl extends SlpDhwChooseTemperatureActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, contains the toolbar_empty include stored at slot 2. Slot 1, lytCards,
        // contains four temperature_card includes stored at slots 3 to 6. The 13 is the length of
        // the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {2},
            new int[] {com.mimerio.aristonnet.android.R.layout.toolbar_empty});
        sIncludes.setIncludes(1, 
            new String[] {"temperature_card", "temperature_card", "temperature_card", "temperature_card"},
            new int[] {3, 4, 5, 6},
            new int[] {com.mimerio.aristonnet.android.R.layout.temperature_card,
                com.mimerio.aristonnet.android.R.layout.temperature_card,
                com.mimerio.aristonnet.android.R.layout.temperature_card,
                com.mimerio.aristonnet.android.R.layout.temperature_card});
        // Views captured by id fill slots 7 to 12. Together with the includes and slots 0 and 1,
        // every slot from 0 to 12 is filled.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.swipeGesture, 7);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 8);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDescription, 9);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.lytButtons, 10);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnConfirm, 11);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.btnCancel, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SlpDhwChooseTemperatureActivityBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the slot array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SlpDhwChooseTemperatureActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable fields, matching ids 0 to 4 in onFieldChange.
        // Slot indices must agree with sIncludes and sViewsWithIds: comfortCard is slot 3,
        // reducedCard 4, maxTempCard 5 and minTempCard 6. Reordering the cards in one place
        // without the other would bind the wrong card to each field.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[5]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // setContainedBinding registers each include as a child of this binding, and all five
        // includes are registered.
        setContainedBinding(this.comfortCard);
        // Resets the tag on lytCards, and later on the root, to null after mapping.
        this.lytCards.setTag(null);
        setContainedBinding(this.maxTempCard);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.minTempCard);
        setContainedBinding(this.reducedCard);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so later lookups on that view return this instance.
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x20 is flag 5, this binding's own bit. Setting it alone replaces the all-ones initial
        // value, and each include is invalidated separately below.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        toolbar.invalidateAll();
        comfortCard.invalidateAll();
        reducedCard.invalidateAll();
        maxTempCard.invalidateAll();
        minTempCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any include has work queued. The includes are
        // checked in the order toolbar, comfort, reduced, max, min.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (comfortCard.hasPendingBindings()) {
            return true;
        }
        if (reducedCard.hasPendingBindings()) {
            return true;
        }
        if (maxTempCard.hasPendingBindings()) {
            return true;
        }
        if (minTempCard.hasPendingBindings()) {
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
        toolbar.setLifecycleOwner(lifecycleOwner);
        comfortCard.setLifecycleOwner(lifecycleOwner);
        reducedCard.setLifecycleOwner(lifecycleOwner);
        maxTempCard.setLifecycleOwner(lifecycleOwner);
        minTempCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId numbering is 0 comfortCard, 1 toolbar, 2 reducedCard, 3 maxTempCard, 4
        // minTempCard, which differs from the order used in invalidateAll and executeBindings. An
        // unknown id returns false, so nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeComfortCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
            case 2 :
                return onChangeReducedCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
            case 3 :
                return onChangeMaxTempCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
            case 4 :
                return onChangeMinTempCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComfortCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding ComfortCard, int fieldId) {
        // Only a BR._all notification, meaning the whole include changed, sets its bit (here 0x1).
        // Any narrower fieldId is reported as unhandled; the four handlers below follow the same
        // rule with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReducedCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding ReducedCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMaxTempCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding MaxTempCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMinTempCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding MinTempCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before the includes run. An include change that arrives
        // during execution therefore sets a fresh bit instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
        executeBindingsOn(comfortCard);
        executeBindingsOn(reducedCard);
        executeBindingsOn(maxTempCard);
        executeBindingsOn(minTempCard);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comfortCard
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): reducedCard
        flag 3 (0x8L): maxTempCard
        flag 4 (0x10L): minTempCard
        flag 5 (0x20L): null
    flag mapping end*/
}
