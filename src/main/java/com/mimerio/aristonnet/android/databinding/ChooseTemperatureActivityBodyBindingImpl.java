/*
 * Concrete binding for the temperature activity body. It maps the inflated view tree into an array
 * by index, hands the three included temperature cards and two text views to the parent
 * constructor, and keeps the layout's two container views privately. A dirty-flag word holds one
 * bit per card plus one for full invalidation. Each rebind clears those bits and forwards to the
 * three cards. A change reported by a card sets its bit, and invalidation, pending-binding checks
 * and the lifecycle owner all cascade to the cards.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChooseTemperatureActivityBodyBindingImpl extends ChooseTemperatureActivityBodyBinding {

    /**
     * The view at index 1 (the LinearLayout) contains three temperature_card layouts, which land
     * at indexes 2, 3 and 4 of the bindings array; 7 is the array size.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"temperature_card", "temperature_card", "temperature_card"},
            new int[] {2, 3, 4},
            new int[] {com.mimerio.aristonnet.android.R.layout.temperature_card,
                com.mimerio.aristonnet.android.R.layout.temperature_card,
                com.mimerio.aristonnet.android.R.layout.temperature_card});
        // Views found by resource ID instead of by tag: txtTitle goes to index 5 and
        // txtDescription to index 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtTitle, 5);
        sViewsWithIds.put(com.mimerio.aristonnet.android.R.id.txtDescription, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ChooseTemperatureActivityBodyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills a 7-slot array using sIncludes and sViewsWithIds;
        // the private constructor then reads fixed indexes from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChooseTemperatureActivityBodyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields, one per card, matching the cases in onFieldChange. Index 6
        // comes before 5 because the parent takes txtDescription before txtTitle.
        super(bindingComponent, root, 3
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[2]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[3]
            , (com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Links each included card to this binding as its container.
        setContainedBinding(this.comfortCard);
        setContainedBinding(this.manualCard);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.reducedCard);
        // Stores this binding on the root, so bind on that view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3, the bit no card owns; the cards are invalidated directly below
                // rather than through their own bits.
                mDirtyFlags = 0x8L;
        }
        comfortCard.invalidateAll();
        manualCard.invalidateAll();
        reducedCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock; the cards are asked afterwards, outside it, and
            // any card with pending work makes the answer true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (comfortCard.hasPendingBindings()) {
            return true;
        }
        if (manualCard.hasPendingBindings()) {
            return true;
        }
        if (reducedCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        comfortCard.setLifecycleOwner(lifecycleOwner);
        manualCard.setLifecycleOwner(lifecycleOwner);
        reducedCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows comfortCard 0, manualCard 1, reducedCard 2; any other id returns
        // false and leaves the flags untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeComfortCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
            case 1 :
                return onChangeManualCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
            case 2 :
                return onChangeReducedCard((com.mimerio.aristonnet.android.databinding.TemperatureCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComfortCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding ComfortCard, int fieldId) {
        // Only fieldId 0 marks the card dirty and returns true. For example, comfortCard reporting
        // field 0 ORs in 0x1, while any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManualCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding ManualCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReducedCard(com.mimerio.aristonnet.android.databinding.TemperatureCardBinding ReducedCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit before rebinding; this layout binds no expressions of its own, so
            // the work is running each card's pending bindings in turn.
            mDirtyFlags = 0;
        }
        executeBindingsOn(comfortCard);
        executeBindingsOn(manualCard);
        executeBindingsOn(reducedCard);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ComfortCard
        flag 1 (0x2L): ManualCard
        flag 2 (0x4L): ReducedCard
        flag 3 (0x8L): null
    flag mapping end*/
}
