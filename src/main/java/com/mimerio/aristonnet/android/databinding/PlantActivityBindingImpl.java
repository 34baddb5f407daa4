/*
 * Wires the plant_activity layout into a binding: mapBindings walks the inflated tree once and
 * fills an array of 58 slots, and the private constructor hands those slots to the parent in field
 * order. sIncludes marks slot 2 as the container of the included plant_settings_states layout,
 * whose binding lands in slot 5. sViewsWithIds gives each view id a slot from 6 to 57. This
 * binding binds no values of its own: executeBindings only clears the dirty mask and runs the
 * nested binding, and invalidateAll, hasPendingBindings and setLifecycleOwner also pass through to
 * it. mDirtyFlags is the shared state, read and written under synchronized(this).
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class PlantActivityBindingImpl extends PlantActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 58 is the total slot count and must equal the count passed to mapBindings in the public
        // constructor; a smaller value would leave the higher id slots, such as 57, without room.
        sIncludes = new ViewDataBinding.IncludedLayouts(58);
        // The three arrays run in parallel, one entry per include: layout name, target slot 5, and
        // layout resource. The include is found inside slot 2, lytApplianceState.
        sIncludes.setIncludes(2, 
            new String[] {"plant_settings_states"},
            new int[] {5},
            new int[] {R.layout.plant_settings_states});
        // Adding a view with an id takes three matching changes: a new slot here, a larger total
        // count, and a cast at the right position in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeGesture, 6);
        sViewsWithIds.put(R.id.cardPressureState, 7);
        sViewsWithIds.put(R.id.lytPressureState, 8);
        sViewsWithIds.put(R.id.imgPressureState, 9);
        sViewsWithIds.put(R.id.lblPressureState, 10);
        sViewsWithIds.put(R.id.txtPressureState, 11);
        sViewsWithIds.put(R.id.lytPlantName, 12);
        sViewsWithIds.put(R.id.titlePlantName, 13);
        sViewsWithIds.put(R.id.txtPlantName, 14);
        sViewsWithIds.put(R.id.lytPlantPosition, 15);
        sViewsWithIds.put(R.id.lytZonesName, 16);
        sViewsWithIds.put(R.id.lytAutoThermoTempSettings, 17);
        sViewsWithIds.put(R.id.txtAutoThermoTempTitle, 18);
        sViewsWithIds.put(R.id.txtAutoThermoTempSubtitle, 19);
        sViewsWithIds.put(R.id.lytVirtualZonesSettings, 20);
        sViewsWithIds.put(R.id.txtVirtualTempTitle, 21);
        sViewsWithIds.put(R.id.txtVirtualTempSubtitle, 22);
        sViewsWithIds.put(R.id.lytVirtualZonesManagement, 23);
        sViewsWithIds.put(R.id.txtVirtualTempTitle1, 24);
        sViewsWithIds.put(R.id.lytOpHistory, 25);
        sViewsWithIds.put(R.id.lytErrorHistory, 26);
        sViewsWithIds.put(R.id.lytAutoThermoregulation, 27);
        sViewsWithIds.put(R.id.txtAutoThermoregulation, 28);
        sViewsWithIds.put(R.id.lytSilentMode, 29);
        sViewsWithIds.put(R.id.txtSilentMode, 30);
        sViewsWithIds.put(R.id.lytBufferMode, 31);
        sViewsWithIds.put(R.id.txtBufferMode, 32);
        sViewsWithIds.put(R.id.lytVmcImmediateBoostMode, 33);
        sViewsWithIds.put(R.id.txtVmcImmediateBoostMode, 34);
        sViewsWithIds.put(R.id.lytVmcBoostMode, 35);
        sViewsWithIds.put(R.id.txtVmcBoostMode, 36);
        sViewsWithIds.put(R.id.lytVmcCov, 37);
        sViewsWithIds.put(R.id.txtVmcCov, 38);
        sViewsWithIds.put(R.id.lytVmcHumidity, 39);
        sViewsWithIds.put(R.id.txtVmcHumidity, 40);
        sViewsWithIds.put(R.id.lytHybridMode, 41);
        sViewsWithIds.put(R.id.txtHybridMode, 42);
        sViewsWithIds.put(R.id.lytAntilegionella, 43);
        sViewsWithIds.put(R.id.txtAntilegionella, 44);
        sViewsWithIds.put(R.id.lytFreqAntilegionella, 45);
        sViewsWithIds.put(R.id.txtFreqAntilegionella, 46);
        sViewsWithIds.put(R.id.lytTempAntilegionella, 47);
        sViewsWithIds.put(R.id.txtTempAntilegionella, 48);
        sViewsWithIds.put(R.id.lytErrorNotificationSettings, 49);
        sViewsWithIds.put(R.id.txtErrorNotificationSettings, 50);
        sViewsWithIds.put(R.id.lytUnitOfMeasurement, 51);
        sViewsWithIds.put(R.id.profileManagementEntryUserSettingsSubTitle, 52);
        sViewsWithIds.put(R.id.lytResetStatistics, 53);
        sViewsWithIds.put(R.id.lytSendErrorReport, 54);
        sViewsWithIds.put(R.id.lytAdvancedInfoOverlay, 55);
        sViewsWithIds.put(R.id.lytAdvancedInfo, 56);
        sViewsWithIds.put(R.id.lytAdvancedSettings, 57);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView11;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;

    /**
     * The bindings array is indexed by the slot numbers above; for example bindings[6] is the
     * swipe-refresh container.
     */
    public PlantActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    private PlantActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 1 is the number of observed local fields: the nested plantSettingsStates
        // binding, which is id 0 in onFieldChange. The casts follow the parent's parameter order,
        // not slot order; cardPressureState comes first from slot 7, then drawerLayout from slot
        // 0.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[56]
            , (android.widget.TextView) bindings[55]
            , (androidx.cardview.widget.CardView) bindings[57]
            , (androidx.cardview.widget.CardView) bindings[43]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[49]
            , (androidx.cardview.widget.CardView) bindings[45]
            , (androidx.cardview.widget.CardView) bindings[41]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[53]
            , (androidx.cardview.widget.CardView) bindings[54]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[47]
            , (androidx.cardview.widget.CardView) bindings[51]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[35]
            , (androidx.cardview.widget.CardView) bindings[37]
            , (androidx.cardview.widget.CardView) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[33]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (com.mimerio.aristonnet.android.databinding.PlantSettingsStatesBinding) bindings[5]
            , (android.widget.TextView) bindings[52]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[34]
            );
        // Clears the tags that mapBindings used to find these untagged-by-id views, so nothing
        // else reads them as binding tags later.
        this.drawerLayout.setTag(null);
        this.lytApplianceState.setTag(null);
        // When slot 4 is null, the drawer binding stays null instead of being bound.
        Object drawerView = bindings[4];
        this.mboundView0 = drawerView != null ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((View) drawerView) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Likewise, the toolbar binding is created only when slot 3 holds a view.
        Object toolbarView = bindings[3];
        this.mboundView11 = toolbarView != null ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((View) toolbarView) : null;
        // Registers the include as a child, so its rebind requests go through this binding and it
        // runs within this binding's pass.
        setContainedBinding(this.plantSettingsStates);
        // Stores this binding on the root view, so a later bind of the same root returns this
        // instance instead of mapping the tree again.
        setRootTag(root);
        // The first pass is scheduled, not run, so the constructor returns before any binding
        // work.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2, the flag for a full rebind, marks the nested binding
     * dirty as well, then asks for a pass instead of binding immediately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        plantSettingsStates.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if either this mask or the nested binding has any. The lock covers only
     * the read of mDirtyFlags; the child is queried outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plantSettingsStates.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The nested binding receives the same owner, so any LiveData it observes follows the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        plantSettingsStates.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the nested binding; any other id returns false, which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlantSettingsStates((com.mimerio.aristonnet.android.databinding.PlantSettingsStatesBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 stands for a change of the whole object. It sets bit 0x1 and returns true, so the
     * base class schedules a rebind. Any other field id is ignored.
     */
    private boolean onChangePlantSettingsStates(com.mimerio.aristonnet.android.databinding.PlantSettingsStatesBinding PlantSettingsStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is cleared before the work, so a change that arrives during the pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work within this pass; no views of this layout receive
        // values here.
        executeBindingsOn(plantSettingsStates);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plantSettingsStates
        flag 1 (0x2L): null
    flag mapping end*/
}
