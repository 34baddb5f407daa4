/*
 * Builds the concrete binding for a layout holding an included toolbar_empty layout and four
 * cards, each with a title, a body, a switch and an expandable row made of a container, a label
 * and an image. The public constructor runs mapBindings over the root to fill a 31-slot array,
 * using sIncludes and sViewsWithIds to decide which slot each view lands in. The private
 * constructor passes those slots to the base class as typed fields. Pending work is tracked in the
 * long mDirtyFlags: bit 0 marks a toolbar change and bit 1 marks a full invalidation. The layout
 * binds no variables, so executeBindings only clears the flags and runs the toolbar's own
 * bindings.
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

public class ConsumptionProactiveSavingActivityBindingImpl extends ConsumptionProactiveSavingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot count 31 covers slot 0 (the root LinearLayout), slot 1 (the toolbar include)
        // and slots 2 to 30 from the id table. The include is registered on the root view, index
        // 0, and its binding is stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        // Each entry maps a view id to its slot in the bindings array. A view that is neither
        // here, nor the root, nor the include is not collected into the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lytContainer, 2);
        sViewsWithIds.put(R.id.cardProg, 3);
        sViewsWithIds.put(R.id.lblProgTitle, 4);
        sViewsWithIds.put(R.id.lblProgBody, 5);
        sViewsWithIds.put(R.id.switchProg, 6);
        sViewsWithIds.put(R.id.btnProgExp, 7);
        sViewsWithIds.put(R.id.lblProgExp, 8);
        sViewsWithIds.put(R.id.imgProgExp, 9);
        sViewsWithIds.put(R.id.cardEcoTemp, 10);
        sViewsWithIds.put(R.id.lblEcoTempTitle, 11);
        sViewsWithIds.put(R.id.lblEcoTempBody, 12);
        sViewsWithIds.put(R.id.switchEcoTemp, 13);
        sViewsWithIds.put(R.id.btnEcoTempExp, 14);
        sViewsWithIds.put(R.id.lblEcoTempExp, 15);
        sViewsWithIds.put(R.id.imgEcoTempExp, 16);
        sViewsWithIds.put(R.id.cardDhw, 17);
        sViewsWithIds.put(R.id.lblDhwTitle, 18);
        sViewsWithIds.put(R.id.lblDhwBody, 19);
        sViewsWithIds.put(R.id.switchDhw, 20);
        sViewsWithIds.put(R.id.btnDhwExp, 21);
        sViewsWithIds.put(R.id.lblDhwExp, 22);
        sViewsWithIds.put(R.id.imgDhwExp, 23);
        sViewsWithIds.put(R.id.cardGeo, 24);
        sViewsWithIds.put(R.id.lblGeoTitle, 25);
        sViewsWithIds.put(R.id.lblGeoBody, 26);
        sViewsWithIds.put(R.id.switchGeo, 27);
        sViewsWithIds.put(R.id.btnGeoExp, 28);
        sViewsWithIds.put(R.id.lblGeoExp, 29);
        sViewsWithIds.put(R.id.imgGeoExp, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ConsumptionProactiveSavingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length passed to mapBindings must be at least the highest slot used plus one,
        // which is 30 + 1 = 31. Otherwise the slot indices above would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ConsumptionProactiveSavingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives one observable slot, handled as the toolbar in
        // onFieldChange. Each cast must match both the view type found at that slot and the
        // parameter position in the base constructor; a mismatch fails with ClassCastException
        // when the binding is built.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            );
        // Links the toolbar binding to this one as its container, so the two bindings are rebound
        // together.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root LinearLayout once its slot has been read.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later binding lookup on that view returns
        // this object.
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the full-invalidation bit. Assignment replaces any earlier bits,
                // including the all-ones starting value, rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        // The included toolbar is invalidated too, so it rebinds in the same pass as this layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading the flags under the same lock used by the writers avoids reading a half-updated
        // value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending work for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar, so any lifecycle-aware observers there follow this
        // screen's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is known. Any other id returns false, which means no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only BR._all, meaning the whole toolbar binding changed, sets flag 0 and returns true. A
        // change of a single property id is ignored.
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
            // The flags are cleared before any work runs, so a change that arrives during
            // execution sets bits again and leads to another pass.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings right away, keeping it in step with this layout.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
