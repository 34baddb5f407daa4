/*
 * Concrete binding for home_velis_activity that turns the inflated view tree into the fields of
 * HomeVelisActivityBinding. At construction, mapBindings walks the root and fills a 52-slot array,
 * using the id-to-slot table built in the static block. The private constructor casts each slot to
 * its field type, wraps included layouts in their own binding classes, and clears the tags used
 * for lookup. It then stores itself on the root and calls invalidateAll. The layout declares no
 * variables and no observable fields, so the dirty-flag cycle only moves from "pending" to
 * "clean": invalidateAll sets the flag, executeBindings clears it, and hasPendingBindings reports
 * whether it is set.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimerio.aristonnet.android.R;

public class HomeVelisActivityBindingImpl extends HomeVelisActivityBinding {

    /**
     * Null means mapBindings gets no include table; the included layouts are instead bound one by
     * one in the constructor from the root views placed in their slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot; for example the view with id R.id.btnEco lands in
        // bindings[40], which the constructor passes as the btnEco argument. Slots 0 to 5 and 9
        // are not listed here, and mapBindings finds those views through their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.homeCentralText, 6);
        sViewsWithIds.put(R.id.lytPlusMinusBtn, 7);
        sViewsWithIds.put(R.id.lytNotifications, 8);
        sViewsWithIds.put(R.id.swipeGesture, 10);
        sViewsWithIds.put(R.id.lytFuncOnOff, 11);
        sViewsWithIds.put(R.id.btnHoliday, 12);
        sViewsWithIds.put(R.id.btnPower, 13);
        sViewsWithIds.put(R.id.btnMultiPower, 14);
        sViewsWithIds.put(R.id.btnBoost, 15);
        sViewsWithIds.put(R.id.btnOnOff, 16);
        sViewsWithIds.put(R.id.lytinfoLabels, 17);
        sViewsWithIds.put(R.id.lytSeparator, 18);
        sViewsWithIds.put(R.id.lblLeftTop, 19);
        sViewsWithIds.put(R.id.lblLeftBottom, 20);
        sViewsWithIds.put(R.id.lblRightTop, 21);
        sViewsWithIds.put(R.id.lblRightBottom, 22);
        sViewsWithIds.put(R.id.lytKnob, 23);
        sViewsWithIds.put(R.id.homeKnob, 24);
        sViewsWithIds.put(R.id.homeKnobButton, 25);
        sViewsWithIds.put(R.id.homeKnobIcon, 26);
        sViewsWithIds.put(R.id.lytButtonBar, 27);
        sViewsWithIds.put(R.id.lytiMemory, 28);
        sViewsWithIds.put(R.id.btniMemory, 29);
        sViewsWithIds.put(R.id.lbliMemory, 30);
        sViewsWithIds.put(R.id.lytManual, 31);
        sViewsWithIds.put(R.id.btnManual, 32);
        sViewsWithIds.put(R.id.lblManualFirst, 33);
        sViewsWithIds.put(R.id.lblManualSecond, 34);
        sViewsWithIds.put(R.id.lytProgram, 35);
        sViewsWithIds.put(R.id.btnProgram, 36);
        sViewsWithIds.put(R.id.lblProgramFirst, 37);
        sViewsWithIds.put(R.id.lblProgramSecond, 38);
        sViewsWithIds.put(R.id.lytEco, 39);
        sViewsWithIds.put(R.id.btnEco, 40);
        sViewsWithIds.put(R.id.lblEco, 41);
        sViewsWithIds.put(R.id.lytSmartOff, 42);
        sViewsWithIds.put(R.id.btnSmartOff, 43);
        sViewsWithIds.put(R.id.lblSmartOff, 44);
        sViewsWithIds.put(R.id.lytNight, 45);
        sViewsWithIds.put(R.id.btnNight, 46);
        sViewsWithIds.put(R.id.lblNight, 47);
        sViewsWithIds.put(R.id.lytAutoPowerOff, 48);
        sViewsWithIds.put(R.id.btnAutoPowerOff, 49);
        sViewsWithIds.put(R.id.lblAutoPowerOff, 50);
        sViewsWithIds.put(R.id.lytEmptyNotification, 51);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Despite its name, this holds the ToolbarBinding built from slot 5; it is null when that slot
     * is empty.
     */
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView4;
    /**
     * Holds the LinearLayout found in slot 4, not slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * DrawerBinding built from slot 9, or null when that slot is empty.
     */
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView01;

    /**
     * 52 is the array size and must stay above the highest slot index in use, which is 51; a new
     * view with slot 52 would need a larger array.
     */
    public HomeVelisActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its exact type, so a layout change that swaps a widget's class fails
     * here with a ClassCastException. Include slots are bound only when non-null and otherwise
     * pass null.
     */
    private HomeVelisActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[49]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageButton) bindings[40]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageButton) bindings[46]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.ImageButton) bindings[43]
            , (android.widget.ImageButton) bindings[29]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (bindings[6] != null) ? com.mimerio.aristonnet.android.databinding.HomeCentralTextBinding.bind((android.view.View) bindings[6]) : null
            , (android.widget.FrameLayout) bindings[3]
            , (com.mimerio.aristonnet.android.components.knob.HomeKnob) bindings[24]
            , (com.mimerio.aristonnet.android.components.knob.HomeKnobButton) bindings[25]
            , (com.mimerio.aristonnet.android.components.knob.HomeKnobIcons) bindings[26]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[45]
            , (bindings[8] != null) ? com.mimerio.aristonnet.android.databinding.HomeWheNotificationsBinding.bind((android.view.View) bindings[8]) : null
            , (bindings[7] != null) ? com.mimerio.aristonnet.android.databinding.HomeZoneFragmentPlusminusButtonsBinding.bind((android.view.View) bindings[7]) : null
            , (android.widget.LinearLayout) bindings[35]
            , (android.view.View) bindings[18]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            );
        // Clears the tags that mapBindings used to locate these slot views, so those tag values do
        // not stay on the views after mapping.
        this.drawerLayout.setTag(null);
        this.homeCentralTextWrapper.setTag(null);
        this.lytMain.setTag(null);
        // Included layouts keep their own tags, because their own bind methods read them.
        this.mboundView01 = (bindings[9] != null) ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((android.view.View) bindings[9]) : null;
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (bindings[5] != null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((android.view.View) bindings[5]) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[4];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later lookups on that root return the same
        // binding object.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, even though that pass has nothing
        // to write.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The dirty flags can be touched both by callers of invalidateAll and by the pass that
        // executes bindings, so every read and write is synchronized on this.
        synchronized(this) {
            // A single bit is enough because there are no variables to track separately; any
            // non-zero value means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executePendingBindings, which later runs
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings call resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id, whether known or not, is accepted and reported
        // as set, and the passed value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable local fields, no change notification can affect this binding, so it
        // always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so the only work is clearing the flags, which lets
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
