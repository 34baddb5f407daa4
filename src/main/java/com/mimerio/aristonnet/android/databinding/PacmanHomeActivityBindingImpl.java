/*
 * Wires the home screen layout to its parent binding by mapping 38 slots, numbered 0 to 37.
 * sViewsWithIds fixes slots 6 to 8 and 10 to 37 by view id. Slots 0 to 5 and 9 are filled by
 * mapBindings without that table; they hold the DrawerLayout, the main frame, two LinearLayouts,
 * the central text wrapper and two included layouts. Included layouts become their own bindings
 * only when their slot holds a view. There are no variables or observed fields, so a rebind only
 * clears mDirtyFlags.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class PacmanHomeActivityBindingImpl extends PacmanHomeActivityBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6, 7 and 8 hold included layouts; the constructor turns each view found there into
        // that layout's binding.
        sViewsWithIds.put(R.id.homeCentralText, 6);
        sViewsWithIds.put(R.id.lytPlusMinusBtn, 7);
        sViewsWithIds.put(R.id.lytNotifications, 8);
        // Slot 9 is not in this table; the constructor reads it as the drawer include. btnOpMode
        // at 37 is the highest slot, hence the array size of 38.
        sViewsWithIds.put(R.id.swipeGesture, 10);
        sViewsWithIds.put(R.id.lytFuncOnOff, 11);
        sViewsWithIds.put(R.id.btnHoliday, 12);
        sViewsWithIds.put(R.id.btnBoost, 13);
        sViewsWithIds.put(R.id.btnOnOff, 14);
        sViewsWithIds.put(R.id.homeKnob, 15);
        sViewsWithIds.put(R.id.homeKnobButton, 16);
        sViewsWithIds.put(R.id.lytButtonBar, 17);
        sViewsWithIds.put(R.id.lytManual, 18);
        sViewsWithIds.put(R.id.btnManual, 19);
        sViewsWithIds.put(R.id.lblManualFirst, 20);
        sViewsWithIds.put(R.id.lblManualSecond, 21);
        sViewsWithIds.put(R.id.lytProgram, 22);
        sViewsWithIds.put(R.id.btnProgram, 23);
        sViewsWithIds.put(R.id.lblProgramFirst, 24);
        sViewsWithIds.put(R.id.lblProgramSecond, 25);
        sViewsWithIds.put(R.id.lytGreen, 26);
        sViewsWithIds.put(R.id.btnGreen, 27);
        sViewsWithIds.put(R.id.lblGreenFirst, 28);
        sViewsWithIds.put(R.id.lblGreenSecond, 29);
        sViewsWithIds.put(R.id.lytIMemory, 30);
        sViewsWithIds.put(R.id.btniMemory, 31);
        sViewsWithIds.put(R.id.lblIMemory, 32);
        sViewsWithIds.put(R.id.lytEmptyNotification, 33);
        sViewsWithIds.put(R.id.lytTurnOnNotifications, 34);
        sViewsWithIds.put(R.id.txtTurnOnPlantTitle, 35);
        sViewsWithIds.put(R.id.txtTurnOnPlant, 36);
        sViewsWithIds.put(R.id.btnOpMode, 37);
    }
    // views
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView21;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public PacmanHomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 covers slots 0 through 37, so any new slot above 37 needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private PacmanHomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's alphabetical parameter order, not numeric order. For example,
        // 13 (btnBoost) comes first and 35 (txtTurnOnPlantTitle) last. Swapping two slots of the
        // same type would compile but silently bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageButton) bindings[27]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[37]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[31]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , bindings[6] != null ? com.mimerio.aristonnet.android.databinding.HomeCentralTextBinding.bind((android.view.View) bindings[6]) : null
            , (android.widget.FrameLayout) bindings[3]
            , (com.mimerio.aristonnet.android.components.knob.HomeKnob) bindings[15]
            , (com.mimerio.aristonnet.android.components.knob.HomeKnobButton) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , bindings[8] != null ? com.mimerio.aristonnet.android.databinding.HomeWheNotificationsBinding.bind((android.view.View) bindings[8]) : null
            , bindings[7] != null ? com.mimerio.aristonnet.android.databinding.HomeZoneFragmentPlusminusButtonsBinding.bind((android.view.View) bindings[7]) : null
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[34]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            );
        // These views come from slots 0, 3 and 1, which sViewsWithIds does not list. Their tags
        // are cleared after the parent has assigned the fields.
        this.drawerLayout.setTag(null);
        this.homeCentralTextWrapper.setTag(null);
        this.lytMain.setTag(null);
        // Slots 9 and 5 hold the drawer and toolbar includes. Like the nullable parent fields,
        // each becomes null instead of throwing when its slot is empty.
        this.mboundView0 = bindings[9] != null ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((android.view.View) bindings[9]) : null;
        // Slots 2 and 4 are LinearLayouts kept only here, with their tags cleared like the other
        // unlisted slots.
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = bindings[5] != null ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((android.view.View) bindings[5]) : null;
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // The all-ones initial flag value is replaced with 1, so a first rebind is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because nothing else is tracked; requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and nothing is stored, because the class has no variable
        // fields; the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A rebind has nothing to evaluate; it only clears the pending flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
