/*
 * Gives typed access to the single next button of the instructions layout, either by inflating
 * that layout or by binding a view already inflated from it. Each factory ends in ViewDataBinding,
 * which builds the concrete binding for the layout id and passes the button to the protected
 * constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for wificfg_read_instructions_step_fragment: what to prepare before the
 * configuration starts. It declares no variables.
 */
public abstract class WificfgReadInstructionsStepFragmentBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned, so it always refers to the button of the
   * hierarchy this binding was created for.
   */
  @NonNull
  public final Button btnReadInstructionsNext;

  /**
   * The concrete binding supplies the button it found by id. The field count goes straight to
   * ViewDataBinding.
   */
  protected WificfgReadInstructionsStepFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReadInstructionsNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadInstructionsNext = btnReadInstructionsNext;
  }

  @NonNull
  public static WificfgReadInstructionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A null root is allowed, and with attachToRoot true the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgReadInstructionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil, and the layout id determines which binding
    // comes back.
    return ViewDataBinding.<WificfgReadInstructionsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_read_instructions_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WificfgReadInstructionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters come only from the container it
    // is later added to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WificfgReadInstructionsStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag are what keep this form detached.
    return ViewDataBinding.<WificfgReadInstructionsStepFragmentBinding>inflateInternal(inflater, R.layout.wificfg_read_instructions_step_fragment, null, false, component);
  }

  public static WificfgReadInstructionsStepFragmentBinding bind(@NonNull View view) {
    // Wraps a view inflated from this layout without data binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WificfgReadInstructionsStepFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view comes from this layout id.
    return (WificfgReadInstructionsStepFragmentBinding)bind(component, view, R.layout.wificfg_read_instructions_step_fragment);
  }
}
