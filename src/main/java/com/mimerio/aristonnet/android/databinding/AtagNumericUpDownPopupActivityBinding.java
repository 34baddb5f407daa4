/*
 * Declares the typed view fields of the numeric up/down popup layout: two buttons, a label, the
 * root LinearLayout and the nested AtagSetvalueBinding. It also provides static factories to
 * create or attach the binding. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin calls ViewDataBinding's
 * inflateInternal or bind with R.layout.atag_numeric_up_down_popup_activity and casts the result.
 * A concrete subclass supplies the view instances through the protected constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class AtagNumericUpDownPopupActivityBinding extends ViewDataBinding {

    public final Button btnCancel;
    public final Button btnSave;
    public final TextView labelPopup;
    public final LinearLayout popupMain;
    /**
     * This is the binding of the included value editor, whose arrows and value text are fields of
     * AtagSetvalueBinding.
     */
    @Nullable
    public final AtagSetvalueBinding setValue;

    /**
     * localFieldCount tells ViewDataBinding how many observed fields the subclass tracks. The view
     * arguments are stored as they are given.
     */
    protected AtagNumericUpDownPopupActivityBinding(@Nullable Object bindingComponent,
                                                    @NonNull View root,
                                                    int localFieldCount,
                                                    Button btnCancel,
                                                    Button btnSave,
                                                    TextView labelPopup,
                                                    LinearLayout popupMain,
                                                    AtagSetvalueBinding setValue) {
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.labelPopup = labelPopup;
        this.popupMain = popupMain;
        this.setValue = setValue;
    }

    public static AtagNumericUpDownPopupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagNumericUpDownPopupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the popup layout and returns the binding created for it. The
        // cast relies on that layout being bound by this class.
        return (AtagNumericUpDownPopupActivityBinding) inflateInternal(inflater, R.layout.atag_numeric_up_down_popup_activity, root, attachToRoot, component);
    }

    public static AtagNumericUpDownPopupActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the full overload, but with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagNumericUpDownPopupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the returned view is detached until the caller adds
        // it.
        return (AtagNumericUpDownPopupActivityBinding) inflateInternal(inflater, R.layout.atag_numeric_up_down_popup_activity, null, false, component);
    }

    public static AtagNumericUpDownPopupActivityBinding bind(@NonNull View view) {
        // Attaches to a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagNumericUpDownPopupActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind creates the binding for an existing view of this layout instead of
        // inflating a new one.
        return (AtagNumericUpDownPopupActivityBinding) bind(component, view, R.layout.atag_numeric_up_down_popup_activity);
    }
}
