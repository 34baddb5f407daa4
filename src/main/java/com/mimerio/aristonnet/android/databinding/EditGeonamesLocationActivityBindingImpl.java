/*
 * Concrete binding for edit_geonames_location_activity, with no variables and one observed field:
 * the included toolbar binding. The constructor maps sixteen slots: the root, the toolbar binding
 * and fourteen views found by id. It passes them to the superclass constructor, registers the
 * toolbar as a contained child and invalidates everything. Invalidation, pending checks and
 * lifecycle owner are forwarded to the toolbar. executeBindings clears this binding's flags and
 * runs the toolbar's pending bindings, since the layout itself has no binding expressions.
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

public class EditGeonamesLocationActivityBindingImpl extends EditGeonamesLocationActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots in total. setIncludes(0, ...) places the include inside the root in slot 0
        // and puts its toolbar_empty binding into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_empty"},
            new int[] {1},
            new int[] {R.layout.toolbar_empty});
        sViewsWithIds = new SparseIntArray();
        // Mapped views take slots 2 to 15 in this order, after the root and the toolbar.
        sViewsWithIds.put(R.id.outerLinearLayout, 2);
        sViewsWithIds.put(R.id.linearLayoutTop, 3);
        sViewsWithIds.put(R.id.lblInsertPlantData, 4);
        sViewsWithIds.put(R.id.textInputSerialNumber, 5);
        sViewsWithIds.put(R.id.txtSerialNumber, 6);
        sViewsWithIds.put(R.id.spinnerSet, 7);
        // The four cb ids map to slots 8 to 11, and each is cast to Spinner in the constructor.
        sViewsWithIds.put(R.id.cbCountry, 8);
        sViewsWithIds.put(R.id.cbAdmin1, 9);
        sViewsWithIds.put(R.id.cbAdmin2, 10);
        sViewsWithIds.put(R.id.cbCity, 11);
        sViewsWithIds.put(R.id.textInputAddress, 12);
        sViewsWithIds.put(R.id.txtAddress, 13);
        sViewsWithIds.put(R.id.buttonContainer, 14);
        sViewsWithIds.put(R.id.btnSave, 15);
    }
    // views

    public EditGeonamesLocationActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 must equal the IncludedLayouts size, because slot 15 (btnSave) is the highest index
        // read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private EditGeonamesLocationActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field reserves observer id 0 for the toolbar. Arguments follow the superclass
        // constructor's order, not slot order. For example, slot 15 is passed first, while
        // spinnerSet in slot 7 is cast to LinearLayout rather than Spinner.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            );
        // Makes this binding the toolbar's container, so the toolbar's rebind requests are routed
        // through it.
        setContainedBinding(this.toolbar);
        // mainView is inherited. Its tag is cleared before setRootTag records this binding on the
        // root.
        this.mainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Bit 0x1 belongs to the toolbar, which is
                // invalidated directly next.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated before requestRebind, so its pass is pending when
        // executeBindings reaches executeBindingsOn.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the toolbar even when this binding's own flags are zero.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every variable id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding observes with the same owner as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is handled; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.mimerio.aristonnet.android.databinding.ToolbarEmptyBinding Toolbar, int fieldId) {
        // Only BR._all marks the toolbar bit. fieldId == BR._all sets mDirtyFlags |= 0x1 and
        // returns true, while any other fieldId returns false.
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
            // Clearing first lets changes that arrive during the toolbar pass set new bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
