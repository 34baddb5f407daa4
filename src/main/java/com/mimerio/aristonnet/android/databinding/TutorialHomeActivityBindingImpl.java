/*
 * Connects a tutorial home screen layout to the data binding framework without evaluating any
 * expressions. The static table gives each view id a slot in the array that mapBindings fills from
 * the inflated root, with slot 0 left for the root. The private constructor casts those slots to
 * their widget types and passes them to the superclass. A long of dirty flags, guarded by
 * synchronizing on this binding, tracks whether a rebind is due: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public class TutorialHomeActivityBindingImpl extends TutorialHomeActivityBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its index in the bindings array; indices run from 1 to 27 and leave
        // 0 for the root, which is why the array size passed to mapBindings is 28.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lytDrawer, 1);
        sViewsWithIds.put(R.id.imgOnTheDrawerArrow, 2);
        sViewsWithIds.put(R.id.txtTutorialMenu, 3);
        sViewsWithIds.put(R.id.txtTutorialMenuDescription, 4);
        sViewsWithIds.put(R.id.lytTabArrows, 5);
        sViewsWithIds.put(R.id.imgOnTheLeftTabArrow, 6);
        sViewsWithIds.put(R.id.imgOnTheRightTabArrow, 7);
        sViewsWithIds.put(R.id.txtChooseRoom, 8);
        sViewsWithIds.put(R.id.centerArrows, 9);
        sViewsWithIds.put(R.id.imgOnTheLeftKnobArrow, 10);
        sViewsWithIds.put(R.id.imgOnTheRightKnobArrow, 11);
        sViewsWithIds.put(R.id.centerView, 12);
        sViewsWithIds.put(R.id.txtChangeTemperature, 13);
        sViewsWithIds.put(R.id.bottomArrows, 14);
        sViewsWithIds.put(R.id.arrowUp2, 15);
        sViewsWithIds.put(R.id.arrow_left_mode, 16);
        sViewsWithIds.put(R.id.arrow_right_mode, 17);
        sViewsWithIds.put(R.id.txtModality, 18);
        sViewsWithIds.put(R.id.txtModalityDescription, 19);
        sViewsWithIds.put(R.id.lytFireplace, 20);
        sViewsWithIds.put(R.id.arrowUp, 21);
        sViewsWithIds.put(R.id.txtHomeFireplace, 22);
        sViewsWithIds.put(R.id.lytVirtZoneFlame, 23);
        sViewsWithIds.put(R.id.txtFlameTitle, 24);
        sViewsWithIds.put(R.id.txtFlameSubtitle, 25);
        sViewsWithIds.put(R.id.imgArrowDown, 26);
        sViewsWithIds.put(R.id.imgFlame, 27);
    }

    public TutorialHomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and stores each view whose id is in sViewsWithIds at its mapped
        // index, for example txtChooseRoom at index 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private TutorialHomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches. The views follow the
        // superclass's parameter order, not index order, so bindings[16] comes first and the root,
        // bindings[0], is nineteenth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag on mainView before setRootTag attaches this binding to root.
        this.mainView.setTag(null);
        setRootTag(root);
        // Without this call the flags keep their all-ones start value, but no rebind would be
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
