/*
 * Holds typed references to the views of the slp_dhw_activity layout and provides static factories
 * that create them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.slp_dhw_activity, and both bind overloads end in the library's bind with the same
 * layout id. The library then builds the concrete subclass, which passes the already-located views
 * into the protected constructor. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). All view fields are final and set once in the
 * constructor, so callers can read them as soon as a factory returns.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for slp_dhw_activity. It declares no variables.
 */
public abstract class SlpDhwActivityBinding extends ViewDataBinding {
  /**
   * Root of the layout; the concrete class fills it from bindings[0], the slot the library
   * reserves for the root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout lytAccordionMaxTempTitle;

  @NonNull
  public final LinearLayout lytAccordionMinTempTitle;

  @NonNull
  public final LinearLayout lytAccordionProgramManual;

  @NonNull
  public final LinearLayout lytResetIMemory;

  @NonNull
  public final LinearLayout lytSlpAntilegionella;

  @NonNull
  public final LinearLayout lytSlpDesiredTempTitle;

  @NonNull
  public final LinearLayout lytSlpDhwBoost;

  @NonNull
  public final LinearLayout lytSlpOperativeMode;

  @NonNull
  public final LinearLayout lytSlpStorageTemp;

  /**
   * Wraps the scrolling content; its slot comes right after the root in the view table.
   */
  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtAccordionMaxTemp;

  @NonNull
  public final TextView txtAccordionMinTemp;

  @NonNull
  public final TextView txtAccordionProgramManual;

  @NonNull
  public final TextView txtSlpAntilegionellaSubtitle;

  @NonNull
  public final TextView txtSlpDesiredTemp;

  @NonNull
  public final TextView txtSlpDhwBoostSubtitle;

  @NonNull
  public final TextView txtSlpOperModeSubtitle;

  @NonNull
  public final TextView txtSlpStorageTemp;

  /**
   * Views arrive in parameter order, which is alphabetical by field name, not layout order. Most
   * arguments share a type (LinearLayout or TextView), so passing them in the wrong order would
   * still compile but would wire the wrong views. _localFieldCount goes to the base class, which
   * sizes its table of observed fields from it.
   */
  protected SlpDhwActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout lytAccordionMaxTempTitle,
      LinearLayout lytAccordionMinTempTitle, LinearLayout lytAccordionProgramManual,
      LinearLayout lytResetIMemory, LinearLayout lytSlpAntilegionella,
      LinearLayout lytSlpDesiredTempTitle, LinearLayout lytSlpDhwBoost,
      LinearLayout lytSlpOperativeMode, LinearLayout lytSlpStorageTemp,
      SwipeRefreshLayout swipeGesture, TextView txtAccordionMaxTemp, TextView txtAccordionMinTemp,
      TextView txtAccordionProgramManual, TextView txtSlpAntilegionellaSubtitle,
      TextView txtSlpDesiredTemp, TextView txtSlpDhwBoostSubtitle, TextView txtSlpOperModeSubtitle,
      TextView txtSlpStorageTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.lytAccordionMaxTempTitle = lytAccordionMaxTempTitle;
    this.lytAccordionMinTempTitle = lytAccordionMinTempTitle;
    this.lytAccordionProgramManual = lytAccordionProgramManual;
    this.lytResetIMemory = lytResetIMemory;
    this.lytSlpAntilegionella = lytSlpAntilegionella;
    this.lytSlpDesiredTempTitle = lytSlpDesiredTempTitle;
    this.lytSlpDhwBoost = lytSlpDhwBoost;
    this.lytSlpOperativeMode = lytSlpOperativeMode;
    this.lytSlpStorageTemp = lytSlpStorageTemp;
    this.swipeGesture = swipeGesture;
    this.txtAccordionMaxTemp = txtAccordionMaxTemp;
    this.txtAccordionMinTemp = txtAccordionMinTemp;
    this.txtAccordionProgramManual = txtAccordionProgramManual;
    this.txtSlpAntilegionellaSubtitle = txtSlpAntilegionellaSubtitle;
    this.txtSlpDesiredTemp = txtSlpDesiredTemp;
    this.txtSlpDhwBoostSubtitle = txtSlpDhwBoostSubtitle;
    this.txtSlpOperModeSubtitle = txtSlpOperModeSubtitle;
    this.txtSlpStorageTemp = txtSlpStorageTemp;
  }

  /**
   * Uses the default component. With attachToRoot true the new hierarchy is added to root; with
   * false, root only supplies layout parameters for the new view.
   */
  @NonNull
  public static SlpDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. Passes the layout id and the caller's component straight to
   * inflateInternal, which inflates the layout and returns the binding for the new root.
   */
  @NonNull
  @Deprecated
  public static SlpDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SlpDhwActivityBinding>inflateInternal(inflater, R.layout.slp_dhw_activity, root, attachToRoot, component);
  }

  /**
   * Overload without a parent, so the inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static SlpDhwActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlpDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach mirror the parentless overload above, with the caller's
    // component in place of the default.
    return ViewDataBinding.<SlpDhwActivityBinding>inflateInternal(inflater, R.layout.slp_dhw_activity, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout, for example one inflated without data binding,
   * using the default component.
   */
  public static SlpDhwActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SlpDhwActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class from the layout id and returns it as a ViewDataBinding;
    // the cast gives callers the typed fields.
    return (SlpDhwActivityBinding)bind(component, view, R.layout.slp_dhw_activity);
  }
}
