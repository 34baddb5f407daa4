/*
 * Concrete binding for support_activity, which has no layout variables and no observed fields.
 * mapBindings fills a seven-slot array. Slot 0 is the root DrawerLayout, slot 1 a LinearLayout,
 * slots 2 and 3 views that are wrapped in nested bindings, and slots 4 to 6 the three cards, which
 * the static table matches by id. The constructor passes these slots to the superclass fields and
 * local fields. The dirty-flag methods then set, test or clear one bit, each under the instance
 * lock.
 */
package com.mimerio.aristonnet.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class SupportActivityBindingImpl extends SupportActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slot indexes and must match the casts in the private constructor: 4 is
        // cardGuide, 5 is cardGoToFaq, 6 is cardGoToSupport.
        sViewsWithIds.put(R.id.cardGuide, 4);
        sViewsWithIds.put(R.id.card_go_to_faq, 5);
        sViewsWithIds.put(R.id.card_go_to_support, 6);
    }
    // views
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.DrawerBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.mimerio.aristonnet.android.databinding.ToolbarBinding mboundView11;

    public SupportActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, covering indexes 0 to 6, which the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SupportActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass argument order is faq, support, guide, drawer, which is why the slots are
        // read as 5, 6, 4, 0 rather than in ascending order.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            );
        // drawerLayout comes from slot 0, the root, so this clears the root's tag after mapping.
        this.drawerLayout.setTag(null);
        // Slot 3 is wrapped with DrawerBinding.bind only when it holds a view; otherwise the field
        // stays null, which is why it is marked Nullable.
        this.mboundView0 = (bindings[3] != null) ? com.mimerio.aristonnet.android.databinding.DrawerBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 2 is handled the same way, but with ToolbarBinding.
        this.mboundView11 = (bindings[2] != null) ? com.mimerio.aristonnet.android.databinding.ToolbarBinding.bind((android.view.View) bindings[2]) : null;
        setRootTag(root);
        // Starts with the dirty bit set, so the first pass through executeBindings runs and clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so any invalidation marks the whole binding dirty at once.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored; the method returns true for any variableId.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
