/*
 * Holds typed references to the views of the whe_error_notification_layout layout: three CardView
 * rows, four SwitchCompat and label TextView pairs, the confirm and cancel buttons, the main
 * LinearLayout and the nested binding of the included toolbar. Callers get an instance only
 * through the static inflate and bind factories, which hand the layout id to ViewDataBinding and
 * cast the result to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and otherwise behave like the overloads that take one. A
 * concrete subclass fills every field once through the protected constructor, so the references
 * never change after construction.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class WheErrorNotificationLayoutBinding extends ViewDataBinding {

    /**
     * The two buttons sit outside the card rows; no click handling is wired here, so listeners
     * must be attached by whoever holds the binding.
     */
    public final AppCompatButton btnCancel;

    public final AppCompatButton btnConfirmButton;

    /**
     * Each SwitchCompat is paired with the TextView declared just after it by a shared name
     * prefix; the prefixes are kept exactly as the layout ids spell them.
     */
    public final SwitchCompat condesationTankIsFullButtonSwitch;

    public final TextView condesationTankIsFullLabelSwitch;

    public final SwitchCompat energyOptimizationButtonSwitch;

    public final TextView energyOptimizationLabelSwitch;

    public final SwitchCompat errorButtonSwitch;

    public final TextView errorLabelSwitch;

    public final LinearLayout lytMain;

    /**
     * Only three of the four switch pairs have a card field; the energy optimization pair has none
     * in this binding.
     */
    public final CardView lytNotificationCondensationTankIsFull;

    public final CardView lytNotificationOnError;

    public final CardView lytNotificationShowerReady;

    public final SwitchCompat showerAreReadyButtonSwitch;

    public final TextView showerAreReadyLabelSwitch;

    /**
     * A binding object rather than a View, because the toolbar comes from an included layout; its
     * views are reached through its own fields.
     */
    public final ToolbarEmptyBinding toolbar;

    /**
     * localFieldCount sets how many observable fields the base class can track for this binding;
     * the subclass passes 1, for the toolbar. Every view argument is stored as given, with no null
     * check.
     */
    protected WheErrorNotificationLayoutBinding(Object bindingComponent, View view, int localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirmButton, SwitchCompat condesationTankIsFullButtonSwitch, TextView condesationTankIsFullLabelSwitch, SwitchCompat energyOptimizationButtonSwitch, TextView energyOptimizationLabelSwitch, SwitchCompat errorButtonSwitch, TextView errorLabelSwitch, LinearLayout lytMain, CardView lytNotificationCondensationTankIsFull, CardView lytNotificationOnError, CardView lytNotificationShowerReady, SwitchCompat showerAreReadyButtonSwitch, TextView showerAreReadyLabelSwitch, ToolbarEmptyBinding toolbar) {
        super(bindingComponent, view, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirmButton = btnConfirmButton;
        this.condesationTankIsFullButtonSwitch = condesationTankIsFullButtonSwitch;
        this.condesationTankIsFullLabelSwitch = condesationTankIsFullLabelSwitch;
        this.energyOptimizationButtonSwitch = energyOptimizationButtonSwitch;
        this.energyOptimizationLabelSwitch = energyOptimizationLabelSwitch;
        this.errorButtonSwitch = errorButtonSwitch;
        this.errorLabelSwitch = errorLabelSwitch;
        this.lytMain = lytMain;
        this.lytNotificationCondensationTankIsFull = lytNotificationCondensationTankIsFull;
        this.lytNotificationOnError = lytNotificationOnError;
        this.lytNotificationShowerReady = lytNotificationShowerReady;
        this.showerAreReadyButtonSwitch = showerAreReadyButtonSwitch;
        this.showerAreReadyLabelSwitch = showerAreReadyLabelSwitch;
        this.toolbar = toolbar;
    }

    /**
     * Inflates with no parent and the default component by delegating to the component-taking
     * overload, so the root is returned unattached.
     */
    public static WheErrorNotificationLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * If attachToParent is true the inflated root is added to viewGroup; the cast holds because
     * the binding produced for this layout id is this type.
     */
    @Deprecated
    public static WheErrorNotificationLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (WheErrorNotificationLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.whe_error_notification_layout, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Expects the root view of this exact layout; it wraps an existing view tree instead of
     * inflating a new one.
     */
    @Deprecated
    public static WheErrorNotificationLayoutBinding bind(View view, Object bindingComponent) {
        return (WheErrorNotificationLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.whe_error_notification_layout);
    }

    /**
     * With a null parent, LayoutInflater ignores the root's layout parameters until the view is
     * added somewhere.
     */
    @Deprecated
    public static WheErrorNotificationLayoutBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (WheErrorNotificationLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.whe_error_notification_layout, null, false, bindingComponent);
    }

    /**
     * Same as the four-argument overload, with the default component filled in.
     */
    public static WheErrorNotificationLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated root with the default component.
     */
    public static WheErrorNotificationLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
