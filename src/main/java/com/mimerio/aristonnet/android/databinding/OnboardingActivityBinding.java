/*
 * Exposes the onboarding_activity layout as typed fields: back and continue buttons, a slide
 * counter, a progress bar, a skip text, a GuideViewPager and the binding of an included toolbar. A
 * subclass supplies every field through the protected constructor. Callers obtain an instance
 * through inflate, which defaults to DataBindingUtil's default component, or through bind on a
 * view that is already inflated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.mimerio.aristonnet.android.pager.GuideViewPager;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for onboarding_activity. It declares no variables.
 */
public abstract class OnboardingActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBackTutorial;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView countSlide;

  @NonNull
  public final ProgressBar progressBarTutorial;

  @NonNull
  public final TextView skipTutorial;

  /**
   * Holds the nested binding of the included toolbar_empty layout, not a view; its views are
   * reached through that binding.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final GuideViewPager viewPagerWizardTutorial;

  /**
   * Every field is final and set only here. The subclass passes 1 for _localFieldCount so the
   * toolbar binding can be observed.
   */
  protected OnboardingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBackTutorial, Button btnContinue, TextView countSlide,
      ProgressBar progressBarTutorial, TextView skipTutorial, ToolbarEmptyBinding toolbar,
      GuideViewPager viewPagerWizardTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackTutorial = btnBackTutorial;
    this.btnContinue = btnContinue;
    this.countSlide = countSlide;
    this.progressBarTutorial = progressBarTutorial;
    this.skipTutorial = skipTutorial;
    this.toolbar = toolbar;
    this.viewPagerWizardTutorial = viewPagerWizardTutorial;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only determines
    // the layout parameters.
    return ViewDataBinding.<OnboardingActivityBinding>inflateInternal(inflater, R.layout.onboarding_activity, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller must place the returned root.
    return ViewDataBinding.<OnboardingActivityBinding>inflateInternal(inflater, R.layout.onboarding_activity, null, false, component);
  }

  public static OnboardingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for view.
    return (OnboardingActivityBinding)bind(component, view, R.layout.onboarding_activity);
  }
}
