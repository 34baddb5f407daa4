/*
 * Declares the typed view fields of the bottom sheet layout and provides static factories to
 * create or attach its binding. The fields are a ConstraintLayout root, two AppCompat buttons, two
 * CardView selectors each with a down icon, header and value text, title and body texts, and an
 * included ToolbarEmptyBinding. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to a deprecated overload. That overload calls
 * ViewDataBinding's inflateInternal or bind with R.layout.bottom_sheet_activity and casts the
 * result. A concrete subclass supplies every view through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class BottomSheetActivityBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor, exactly as it is passed in.
     */
    public final AppCompatButton btnCancel;
    public final AppCompatButton btnConfirm;
    public final CardView cardSelector;
    public final AppCompatImageView ivDownIcon;
    public final AppCompatImageView ivSecondaryDownIcon;
    public final ConstraintLayout mainScreen;
    public final CardView secondaryCardSelector;
    @Nullable
    public final ToolbarEmptyBinding toolbar;
    public final AppCompatTextView tvBody;
    /**
     * These header and value fields belong to the second CardView selector, alongside
     * ivSecondaryDownIcon.
     */
    public final AppCompatTextView tvSecondarySelectorHeaeder;
    public final AppCompatTextView tvSecondarySelectorValue;
    /**
     * These header and value fields belong to the first CardView selector, alongside ivDownIcon.
     */
    public final AppCompatTextView tvSelectorHeaeder;
    public final AppCompatTextView tvSelectorValue;
    public final AppCompatTextView tvTitle;

    /**
     * localFieldCount is the number of observed fields the subclass tracks, and it is passed on to
     * ViewDataBinding. The fourteen views follow in the same order as the field declarations.
     */
    protected BottomSheetActivityBinding(@Nullable Object bindingComponent,
                                         @NonNull View root,
                                         int localFieldCount,
                                         AppCompatButton btnCancel,
                                         AppCompatButton btnConfirm,
                                         CardView cardSelector,
                                         AppCompatImageView ivDownIcon,
                                         AppCompatImageView ivSecondaryDownIcon,
                                         ConstraintLayout mainScreen,
                                         CardView secondaryCardSelector,
                                         ToolbarEmptyBinding toolbar,
                                         AppCompatTextView tvBody,
                                         AppCompatTextView tvSecondarySelectorHeaeder,
                                         AppCompatTextView tvSecondarySelectorValue,
                                         AppCompatTextView tvSelectorHeaeder,
                                         AppCompatTextView tvSelectorValue,
                                         AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.cardSelector = cardSelector;
        this.ivDownIcon = ivDownIcon;
        this.ivSecondaryDownIcon = ivSecondaryDownIcon;
        this.mainScreen = mainScreen;
        this.secondaryCardSelector = secondaryCardSelector;
        this.toolbar = toolbar;
        this.tvBody = tvBody;
        this.tvSecondarySelectorHeaeder = tvSecondarySelectorHeaeder;
        this.tvSecondarySelectorValue = tvSecondarySelectorValue;
        this.tvSelectorHeaeder = tvSelectorHeaeder;
        this.tvSelectorValue = tvSelectorValue;
        this.tvTitle = tvTitle;
    }

    public static BottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates bottom_sheet_activity into root when attachToRoot is true. The cast relies on
        // that layout being bound by this class.
        return (BottomSheetActivityBinding) inflateInternal(inflater, R.layout.bottom_sheet_activity, root, attachToRoot, component);
    }

    public static BottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the full overload, but with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the returned view is detached until the caller adds
        // it.
        return (BottomSheetActivityBinding) inflateInternal(inflater, R.layout.bottom_sheet_activity, null, false, component);
    }

    public static BottomSheetActivityBinding bind(@NonNull View view) {
        // Attaches to an already inflated bottom sheet view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind creates the binding for an existing view of this layout instead of
        // inflating a new one.
        return (BottomSheetActivityBinding) bind(component, view, R.layout.bottom_sheet_activity);
    }
}
