/*
 * Gives typed access to the three id-bearing views of pressure_pred_wizard_fragment, an icon plus
 * title and subtitle texts, and static ways to inflate that layout or bind an existing view of it.
 * The protected constructor stores the views a subclass located. Overloads without a component
 * pass DataBindingUtil's default component to the deprecated forms, which call ViewDataBinding
 * with R.layout.pressure_pred_wizard_fragment.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for pressure_pred_wizard_fragment. It declares no variables.
 */
public abstract class PressurePredWizardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * txtSubtitle comes before txtTitle in the parameters, and both are TextViews, so a subclass
   * that swapped them would still compile but show the texts in the wrong fields.
   */
  protected PressurePredWizardFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static PressurePredWizardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lends layout parameters to the inflated view; with attachToRoot true the
    // view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PressurePredWizardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pressure_pred_wizard_fragment and returns the binding cast
    // to this type.
    return ViewDataBinding.<PressurePredWizardFragmentBinding>inflateInternal(inflater, R.layout.pressure_pred_wizard_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PressurePredWizardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PressurePredWizardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag leave the root without parent layout parameters.
    return ViewDataBinding.<PressurePredWizardFragmentBinding>inflateInternal(inflater, R.layout.pressure_pred_wizard_fragment, null, false, component);
  }

  public static PressurePredWizardFragmentBinding bind(@NonNull View view) {
    // The view should be the root of a pressure_pred_wizard_fragment layout, since that layout id
    // drives the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PressurePredWizardFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a
    // PressurePredWizardFragmentBinding.
    return (PressurePredWizardFragmentBinding)bind(component, view, R.layout.pressure_pred_wizard_fragment);
  }
}
