/*
 * Concrete binding for home_zone_fragment_notifications. It walks the inflated layout once into an
 * array of views, casts each entry and hands them all to the abstract parent's constructor. A
 * static table pairs every view id with its slot in that array, and mapBindings uses the table
 * with a size of 66. Rebinding state is one dirty-flag word: the constructor calls invalidateAll,
 * which sets the flag and schedules a rebind, and executeBindings just clears it again.
 * setVariable and onFieldChange accept calls without storing or reacting to anything, so after
 * construction the binding only exposes views.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class HomeZoneFragmentNotificationsBindingImpl extends HomeZoneFragmentNotificationsBinding {

    /**
     * The layout has no include entries, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps R.id values to slots in the array that mapBindings fills, from 1 to 65 with one slot
     * per entry. No id maps to slot 0, which the constructor reads as lytNotificationsContainer.
     * Example: R.id.btnModifyDeroga maps to 4, so bindings[4] is cast to Button and becomes
     * btnModifyDeroga.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lytDerogaNotifications, 1);
        sViewsWithIds.put(R.id.lytDerogaTexts, 2);
        sViewsWithIds.put(R.id.txtDerogaUntil, 3);
        sViewsWithIds.put(R.id.btnModifyDeroga, 4);
        sViewsWithIds.put(R.id.lytFireplaceNotifications, 5);
        sViewsWithIds.put(R.id.lytFireplaceTexts, 6);
        sViewsWithIds.put(R.id.txtFireplaceUntil, 7);
        sViewsWithIds.put(R.id.lytProgramNotifications, 8);
        sViewsWithIds.put(R.id.txtActiveProgram, 9);
        sViewsWithIds.put(R.id.txtActiveProgramUntil, 10);
        sViewsWithIds.put(R.id.btnEditProgram, 11);
        sViewsWithIds.put(R.id.lytZoneOffNotifications, 12);
        sViewsWithIds.put(R.id.btnNotificationTurnOnPlant, 13);
        sViewsWithIds.put(R.id.lytHolidayNotifications, 14);
        sViewsWithIds.put(R.id.lytChangeHoliday, 15);
        sViewsWithIds.put(R.id.txtHolidayUntil, 16);
        sViewsWithIds.put(R.id.btnDeleteHoliday, 17);
        sViewsWithIds.put(R.id.lytTurnOnProgramNotifications, 18);
        sViewsWithIds.put(R.id.txtProgramTurnOnNotificationTitle, 19);
        sViewsWithIds.put(R.id.txtProgramTurnOnNotificationDescription, 20);
        sViewsWithIds.put(R.id.btnActivateProgram, 21);
        sViewsWithIds.put(R.id.lytErrorNotifications, 22);
        sViewsWithIds.put(R.id.lytError, 23);
        sViewsWithIds.put(R.id.txtErrorText, 24);
        sViewsWithIds.put(R.id.txtErrorDescription, 25);
        sViewsWithIds.put(R.id.btnErrorDetails, 26);
        sViewsWithIds.put(R.id.lytFirstMonthConsumptionNotification, 27);
        sViewsWithIds.put(R.id.txtLookMonthConsumptionDescription, 28);
        sViewsWithIds.put(R.id.btnLookMonthConsumption, 29);
        sViewsWithIds.put(R.id.lytNoRoomSensorNotification, 30);
        sViewsWithIds.put(R.id.btnShowNoRoomSensorDisclaimer, 31);
        sViewsWithIds.put(R.id.lytRemoteControlPending, 32);
        sViewsWithIds.put(R.id.btnShowShowRemoteControlRequest, 33);
        sViewsWithIds.put(R.id.lytRemoteControlActive, 34);
        sViewsWithIds.put(R.id.txtAccessControlActiveTitle, 35);
        sViewsWithIds.put(R.id.txtAccessControlActiveDescription, 36);
        sViewsWithIds.put(R.id.btnViewRemoteControlRequest, 37);
        sViewsWithIds.put(R.id.lytReducedControlCapability, 38);
        sViewsWithIds.put(R.id.btnReducedControlCapability, 39);
        sViewsWithIds.put(R.id.lytPreHeatingNotifications, 40);
        sViewsWithIds.put(R.id.bottomSheetBar, 41);
        sViewsWithIds.put(R.id.txtPreHeatingTitle, 42);
        sViewsWithIds.put(R.id.txtPreHeatingOngoing, 43);
        sViewsWithIds.put(R.id.txtPreHeatingSubtitle, 44);
        sViewsWithIds.put(R.id.txtOptimumStartNotificationSubtile, 45);
        sViewsWithIds.put(R.id.imgOptimumStartNotification, 46);
        sViewsWithIds.put(R.id.txtOptimusStartNotificationBody, 47);
        sViewsWithIds.put(R.id.btnCheckTempProg, 48);
        sViewsWithIds.put(R.id.lytPressurePredictionNotifications, 49);
        sViewsWithIds.put(R.id.bottomPressurePredictionSheetBar, 50);
        sViewsWithIds.put(R.id.txtPressurePredictionTitle, 51);
        sViewsWithIds.put(R.id.imgPressurePrediction, 52);
        sViewsWithIds.put(R.id.txtPressurePredictionSubtile, 53);
        sViewsWithIds.put(R.id.txtPressurePredictionBody, 54);
        sViewsWithIds.put(R.id.lytPressurePoweredByAI, 55);
        sViewsWithIds.put(R.id.btnPressurePredictionSelfService, 56);
        sViewsWithIds.put(R.id.btnContactAssistance, 57);
        sViewsWithIds.put(R.id.lytVirtZoneNoTempNotification, 58);
        sViewsWithIds.put(R.id.VirtZoneNoTempNotificationbottomSheetBar, 59);
        sViewsWithIds.put(R.id.txtVirtZoneNoTempNotificationTitle, 60);
        sViewsWithIds.put(R.id.txtVirtZoneNoTempNotificationSubtitle, 61);
        sViewsWithIds.put(R.id.txtVirtZoneNoTempNotificationBody, 62);
        sViewsWithIds.put(R.id.imgVirtZoneNoTempNotification, 63);
        sViewsWithIds.put(R.id.btnVirtZoneNoTempLearMore, 64);
        sViewsWithIds.put(R.id.btnVirtZoneNoTempDontShow, 65);
    }

    /**
     * -1L sets every bit, so the binding counts as dirty from the start. The constructor's
     * invalidateAll replaces it with 0x1L, the only bit this class sets.
     */
    private long mDirtyFlags = -1L;

    /**
     * The inflate and bind paths of the parent class end here. 66 is the array length, slots 0
     * through 65, so it must stay larger than the highest slot in sViewsWithIds.
     */
    public HomeZoneFragmentNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is bindings[slot] cast to the type the parent parameter declares, in the
     * parent's parameter order rather than slot order. A wrong slot raises ClassCastException when
     * the view types differ, or silently wires the wrong view when they match.
     */
    private HomeZoneFragmentNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[59]
            , (android.widget.FrameLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[48]
            , (android.widget.Button) bindings[57]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[56]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[65]
            , (android.widget.Button) bindings[64]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[60]
            );
        // Clears the container's tag. setRootTag then records this binding on root, so the library
        // can later find the binding from the view.
        this.lytNotificationsContainer.setTag(null);
        setRootTag(root);
        // Must run after the fields are set. It marks the binding dirty and schedules one
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read or written inside synchronized(this), so the invalidate,
        // pending check and execute steps see one consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; ViewDataBinding decides when executeBindings actually runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, because no field here holds a
        // variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any field, so observable updates never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to compute. Clearing the flags is the whole pass, and it makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
