/*
 * Binds the boiler settings screen's layout to the typed view fields of
 * AtagBoilerSettingsActivityBinding, and treats the included toolbar_empty layout as a nested
 * ToolbarEmptyBinding. A static table maps each view ID to a slot in a 45-element array that
 * mapBindings fills from the view tree. The private constructor then casts each slot into the
 * matching base-class parameter. The layout binds no variables, so executeBindings only clears the
 * dirty bits and runs the toolbar's pending bindings. mDirtyFlags is read and written under
 * synchronized(this), and invalidateAll, hasPendingBindings and setLifecycleOwner all pass through
 * to the toolbar binding so the two behave as one unit.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class AtagBoilerSettingsActivityBindingImpl extends AtagBoilerSettingsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 45 slots are laid out as follows: slot 0 is the root, slot 1 is the included toolbar
        // binding, and slots 2 to 44 are the views with IDs. The same count is passed to
        // mapBindings in the public constructor, and the two must stay equal.
        sIncludes = new ViewDataBinding.IncludedLayouts(45);
        // The view in slot 0 contains one include of toolbar_empty, and its binding is stored in
        // slot 1. The string tag ties the include in the layout to this entry.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        // Each put records the array slot where mapBindings stores the view with that ID. The
        // private constructor reads back the same indices, so renumbering an entry means changing
        // its cast as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navBarFrame, 2);
        sViewsWithIds.put(R.id.chMaxSetPointLayout, 3);
        sViewsWithIds.put(R.id.txtChMaxSetPointPrompt, 4);
        sViewsWithIds.put(R.id.txtChMaxSetPointValue, 5);
        sViewsWithIds.put(R.id.txtChMaxSetPointUnit, 6);
        sViewsWithIds.put(R.id.dhwSetTempLayout, 7);
        sViewsWithIds.put(R.id.txtDhwSetTempPrompt, 8);
        sViewsWithIds.put(R.id.txtDhwSetTempValue, 9);
        sViewsWithIds.put(R.id.txtDhwSetTempUnit, 10);
        sViewsWithIds.put(R.id.antilegionellaLayout, 11);
        sViewsWithIds.put(R.id.txtAntilegionellaPrompt, 12);
        sViewsWithIds.put(R.id.switchAntilegionella, 13);
        sViewsWithIds.put(R.id.txtAntilegionellaUnit, 14);
        sViewsWithIds.put(R.id.antilegionellaFreqLayout, 15);
        sViewsWithIds.put(R.id.txtAntilegionellaFreqPrompt, 16);
        sViewsWithIds.put(R.id.txtAntilegionellaFreqValue, 17);
        sViewsWithIds.put(R.id.txtAntilegionellaFreqtUnit, 18);
        sViewsWithIds.put(R.id.antilegionellaTempLayout, 19);
        sViewsWithIds.put(R.id.txtAntilegionellaTempPrompt, 20);
        sViewsWithIds.put(R.id.txtAntilegionellaTempValue, 21);
        sViewsWithIds.put(R.id.txtAntilegionellaTempUnit, 22);
        sViewsWithIds.put(R.id.hybridModeLayout, 23);
        sViewsWithIds.put(R.id.txtHybridModePrompt, 24);
        sViewsWithIds.put(R.id.spHybridMode, 25);
        sViewsWithIds.put(R.id.tankChargeModeLayout, 26);
        sViewsWithIds.put(R.id.txtTankChargeModePrompt, 27);
        sViewsWithIds.put(R.id.spTankChargeMode, 28);
        sViewsWithIds.put(R.id.dhwModeLayout, 29);
        sViewsWithIds.put(R.id.txtDhwModePrompt, 30);
        sViewsWithIds.put(R.id.spDhwMode, 31);
        sViewsWithIds.put(R.id.greenModeLayout, 32);
        sViewsWithIds.put(R.id.txtGreenModePrompt, 33);
        sViewsWithIds.put(R.id.switchGreenMode, 34);
        sViewsWithIds.put(R.id.txtGreenModeUnit, 35);
        sViewsWithIds.put(R.id.quietModeLayout, 36);
        sViewsWithIds.put(R.id.txtQuietModePrompt, 37);
        sViewsWithIds.put(R.id.switchQuietMode, 38);
        sViewsWithIds.put(R.id.txtQuietModeUnit, 39);
        sViewsWithIds.put(R.id.dhwBoostLayout, 40);
        sViewsWithIds.put(R.id.txtDhwBoostPrompt, 41);
        sViewsWithIds.put(R.id.switchDhwBoost, 42);
        sViewsWithIds.put(R.id.txtDhwBoostUnit, 43);
        sViewsWithIds.put(R.id.btnSave, 44);
    }

    public AtagBoilerSettingsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's view tree and returns the filled array, which the private
        // constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private AtagBoilerSettingsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; that one field is the toolbar binding,
        // handled as local ID 0 in onFieldChange. The arguments follow the base constructor's
        // parameter order, not the slot order. For example, the first argument is bindings[15],
        // the antilegionellaFreqLayout view, and the Button btnSave comes from slot 44.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[19]
            , (Button) bindings[44]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[40]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[0]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[36]
            , (Spinner) bindings[31]
            , (Spinner) bindings[25]
            , (Spinner) bindings[28]
            , (Switch) bindings[13]
            , (Switch) bindings[42]
            , (Switch) bindings[34]
            , (Switch) bindings[38]
            , (LinearLayout) bindings[26]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[12]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (TextView) bindings[21]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[41]
            , (TextView) bindings[43]
            , (TextView) bindings[30]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[33]
            , (TextView) bindings[35]
            , (TextView) bindings[24]
            , (TextView) bindings[37]
            , (TextView) bindings[39]
            , (TextView) bindings[27]
            );
        // Clears the tag on the root LinearLayout in slot 0, since the view has already been
        // placed in its slot.
        this.mainView.setTag(null);
        // Registers the toolbar as a child binding so that it is rebound together with this one.
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view, where ViewDataBinding lookups such as
        // DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) stands for a full refresh, and bit 0 is left for toolbar changes.
                // The value is assigned rather than OR-ed because a full refresh covers every bit.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own dirty flags, so it must be invalidated separately or its views
        // would not refresh.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones start value that exists
            // before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This check sits outside this binding's lock because the toolbar guards its own flags.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, because the layout declares no variables. The method returns true for
        // any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The toolbar receives the same lifecycle owner so that its bindings observe under the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding counted by the constructor's localFieldCount of 1.
        // Any other ID returns false, meaning no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only fieldId 0 from the toolbar sets bit 0 (0x1). Returning true tells the base class a
        // rebind is needed.
        switch (fieldId) {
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
            // The flags are cleared under the lock before binding runs, so a change that arrives
            // mid-bind sets a bit again and triggers another pass.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings within this same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
