/*
 * Builds the consumption_activity binding from a 20-slot array: DrawerLayout root at 0, a
 * LinearLayout at 1 that holds the consumption_overview_card include at 3, a toolbar view at 2,
 * and sixteen id-tagged views at 4 to 19. The overview card binding is the single observed local
 * field: its changes set flag bit 0, and invalidation, pending checks, lifecycle owner and
 * execution all pass through to it. The toolbar becomes a ToolbarBinding built from its view and
 * is not registered, so none of those calls reach it. executeBindings only clears flags and runs
 * the card's bindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mimerio.aristonnet.android.BR;
import com.mimerio.aristonnet.android.R;

public class ConsumptionActivityBindingImpl extends ConsumptionActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 20 slots; setIncludes places the consumption_overview_card include inside
        // slot 1 and puts its binding in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"consumption_overview_card"},
            new int[] {3},
            new int[] {R.layout.consumption_overview_card});
        sViewsWithIds = new SparseIntArray();
        // The toolbar is found by id like a plain view, so slot 2 holds a View rather than a
        // binding.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cardDonut, 4);
        sViewsWithIds.put(R.id.txtBoilerElectricity, 5);
        sViewsWithIds.put(R.id.hemDescription, 6);
        sViewsWithIds.put(R.id.cardDemandResponse, 7);
        sViewsWithIds.put(R.id.tvDemandResponseStatus, 8);
        sViewsWithIds.put(R.id.cardTou, 9);
        sViewsWithIds.put(R.id.tvTouState, 10);
        sViewsWithIds.put(R.id.cardPeakManagement, 11);
        sViewsWithIds.put(R.id.tvPeakManagementState, 12);
        sViewsWithIds.put(R.id.cardSelfConsumption, 13);
        sViewsWithIds.put(R.id.tvSelfConsumptionState, 14);
        sViewsWithIds.put(R.id.cardEnergySaving, 15);
        sViewsWithIds.put(R.id.btnEnergySaving, 16);
        sViewsWithIds.put(R.id.lytEnergyTips, 17);
        sViewsWithIds.put(R.id.btnEnergyTips, 18);
        sViewsWithIds.put(R.id.btnConsumptionDetails, 19);
    }
    // views
    @NonNull
    private final androidx.drawerlayout.widget.DrawerLayout mboundView0;
    /**
     * The LinearLayout that contains the include; it is kept so its mapping tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ConsumptionActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ConsumptionActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, for the overview card. Casts take slots in the base parameter order,
        // e.g. btnConsumptionDetails from slot 19 and btnEnergySaving from 16; the toolbar
        // argument is ToolbarBinding.bind of slot 2, or null when that slot is empty.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.ConsumptionOverviewCardBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[17]
            , (bindings[2] != null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((View) bindings[2]) : null
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // Registers the card as local field 0 so its BR._all changes reach onFieldChange.
        setContainedBinding(this.lytConsumptionOverviewCard);
        this.mboundView0 = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Both mapped layout views have their mapping tags cleared before setRootTag stores this
        // binding on the root.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and invalidates the card as
        // well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks this binding invalid; the card is invalidated on its own line below.
                mDirtyFlags = 0x2L;
        }
        lytConsumptionOverviewCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card's pending rebinds count as pending here, even with this binding's flags clear.
        if (lytConsumptionOverviewCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Only the card gets the owner; the toolbar binding is never passed it.
        lytConsumptionOverviewCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the card; any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeLytConsumptionOverviewCard((com.mimerio.aristonnet.android.databinding.ConsumptionOverviewCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLytConsumptionOverviewCard(com.mimerio.aristonnet.android.databinding.ConsumptionOverviewCardBinding LytConsumptionOverviewCard, int fieldId) {
        // A whole-binding change sets bit 0 and returns true; specific field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the card's pending bindings after this binding's flags are cleared.
        executeBindingsOn(lytConsumptionOverviewCard);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lytConsumptionOverviewCard
        flag 1 (0x2L): null
    flag mapping end*/
}
