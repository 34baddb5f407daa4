/*
 * Presents the views of pressure_pred_wizard_activity: a progress bar and progress text, a
 * GuideViewPager for the wizard pages, a toolbar held as a ToolbarEmptyBinding, three buttons and
 * the two containers lytBtnsBackNext and lytSingleButton. The protected constructor stores what a
 * subclass located. The static inflate and bind overloads create or attach a binding for this
 * layout, and those without a component fill in DataBindingUtil's default one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;
import com.mimerio.aristonnet.android.pager.GuideViewPager;

/**
 * Data-binding base for pressure_pred_wizard_activity. It declares no variables.
 */
public abstract class PressurePredWizardActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSingle;

  /**
   * Neither button container is toggled here; which one shows is up to the code using the binding.
   */
  @NonNull
  public final LinearLayout lytBtnsBackNext;

  @NonNull
  public final LinearLayout lytSingleButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding rather than a plain view, so the toolbar's own views are reached through this
   * object.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final TextView txtProgress;

  /**
   * Pager type from the app's own pager package, not a platform ViewPager.
   */
  @NonNull
  public final GuideViewPager viewPagerWizard;

  /**
   * Parameters follow field order. btnBack, btnNext and btnSingle are all Buttons, and the two
   * LinearLayouts share a type too, so a subclass passing them in the wrong order compiles but
   * swaps the fields.
   */
  protected PressurePredWizardActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBack, Button btnNext, Button btnSingle,
      LinearLayout lytBtnsBackNext, LinearLayout lytSingleButton, ProgressBar progressBar,
      ToolbarEmptyBinding toolbar, TextView txtProgress, GuideViewPager viewPagerWizard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnSingle = btnSingle;
    this.lytBtnsBackNext = lytBtnsBackNext;
    this.lytSingleButton = lytSingleButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.txtProgress = txtProgress;
    this.viewPagerWizard = viewPagerWizard;
  }

  @NonNull
  public static PressurePredWizardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; a non-null root lends layout parameters and, with
    // attachToRoot true, receives the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PressurePredWizardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pressure_pred_wizard_activity and returns the binding
    // typed as this class.
    return ViewDataBinding.<PressurePredWizardActivityBinding>inflateInternal(inflater, R.layout.pressure_pred_wizard_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PressurePredWizardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PressurePredWizardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag leave the root view without parent layout parameters.
    return ViewDataBinding.<PressurePredWizardActivityBinding>inflateInternal(inflater, R.layout.pressure_pred_wizard_activity, null, false, component);
  }

  public static PressurePredWizardActivityBinding bind(@NonNull View view) {
    // The view should be the root of a pressure_pred_wizard_activity layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PressurePredWizardActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a
    // PressurePredWizardActivityBinding.
    return (PressurePredWizardActivityBinding)bind(component, view, R.layout.pressure_pred_wizard_activity);
  }
}
