/*
 * Declares the typed view fields of the atag_setvalue layout, which are two arrow buttons, a
 * LinearLayout and a value TextView, along with factories to create or attach its binding.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to a deprecated
 * overload. That overload calls ViewDataBinding's inflateInternal or bind with
 * R.layout.atag_setvalue and casts the result. A concrete subclass passes in the views through the
 * protected constructor, and AtagNumericUpDownPopupActivityBinding holds this binding as its
 * setValue field.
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

public abstract class AtagSetvalueBinding extends ViewDataBinding {

    /**
     * The four view fields are final and set only in the constructor.
     */
    public final Button arrowDown;
    public final Button arrowTop;
    public final LinearLayout linearLayout1;
    public final TextView valuePopup;

    /**
     * localFieldCount is the number of observed fields the subclass tracks, and it is passed on to
     * ViewDataBinding.
     */
    protected AtagSetvalueBinding(@Nullable Object bindingComponent,
                                  @NonNull View root,
                                  int localFieldCount,
                                  Button arrowDown,
                                  Button arrowTop,
                                  LinearLayout linearLayout1,
                                  TextView valuePopup) {
        super(bindingComponent, root, localFieldCount);
        this.arrowDown = arrowDown;
        this.arrowTop = arrowTop;
        this.linearLayout1 = linearLayout1;
        this.valuePopup = valuePopup;
    }

    public static AtagSetvalueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagSetvalueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates atag_setvalue, and the cast relies on that layout being bound by this class.
        return (AtagSetvalueBinding) inflateInternal(inflater, R.layout.atag_setvalue, root, attachToRoot, component);
    }

    public static AtagSetvalueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagSetvalueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the view is returned detached.
        return (AtagSetvalueBinding) inflateInternal(inflater, R.layout.atag_setvalue, null, false, component);
    }

    public static AtagSetvalueBinding bind(@NonNull View view) {
        // Attaches to an existing atag_setvalue view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtagSetvalueBinding bind(@NonNull View view, @Nullable Object component) {
        // Creates the binding for an existing view instead of inflating a new one.
        return (AtagSetvalueBinding) bind(component, view, R.layout.atag_setvalue);
    }
}
