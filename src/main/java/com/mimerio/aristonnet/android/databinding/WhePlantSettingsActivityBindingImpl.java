/*
 * Builds the plant settings binding from five slots: root DrawerLayout 0, LinearLayout 1, toolbar
 * view 2, drawer view 3 and RecyclerView 4. No include table is passed, so the toolbar and drawer
 * bindings are created directly with their own bind methods. They are not registered as contained
 * or observed bindings, and localFieldCount is 0. The single dirty bit is set by invalidateAll and
 * cleared by executeBindings.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mimerio.aristonnet.android.R;

public class WhePlantSettingsActivityBindingImpl extends WhePlantSettingsActivityBinding {

    /**
     * With no include table, slots 2 and 3 may be empty, which is why the constructor checks them
     * for null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    private final LinearLayout mboundView1;

    private final DrawerBinding mboundView0;

    private final ToolbarBinding mboundView11;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only the RecyclerView is looked up by id, and it goes into slot 4.
        sparseIntArray.put(R.id.rv_plant_settings, 4);
    }

    public WhePlantSettingsActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 5 is the slot count read by the private constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a binding pass only clears the flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending exactly while the flag word is nonzero.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit and schedules a pass.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so nothing can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    private WhePlantSettingsActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (DrawerLayout) bindings[0], (RecyclerView) bindings[4]);
        this.mDirtyFlags = -1L;
        // The root from slot 0 doubles as the drawerLayout field.
        this.drawerLayout.setTag(null);
        // Binds the drawer from slot 3 when present; otherwise the field stays null.
        this.mboundView0 = bindings[3] != null ? DrawerBinding.bind((View) bindings[3]) : null;
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.mboundView1 = linearLayout;
        linearLayout.setTag(null);
        // Binds the toolbar from slot 2 when present, otherwise null.
        this.mboundView11 = bindings[2] != null ? ToolbarBinding.bind((View) bindings[2]) : null;
        setRootTag(view);
        // Replaces the -1 set above with 1 and schedules the first pass.
        invalidateAll();
    }
}
