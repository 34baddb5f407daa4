/*
 * Exposes the two images and two text views of the switch_fragment layout and creates the binding
 * through static factories. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.switch_fragment, and bind goes through the library's bind with the same id. Overloads
 * without a component use DataBindingUtil.getDefaultComponent(). The protected constructor is the
 * only place the final view fields are set.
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
 * Data-binding base for switch_fragment. It declares no variables.
 */
public abstract class SwitchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCircle;

  @NonNull
  public final ImageView imgOval;

  @NonNull
  public final TextView txtEuro;

  @NonNull
  public final TextView txtKwh;

  /**
   * Parameters follow field names alphabetically, not layout order. The two ImageViews and the two
   * TextViews share types, so swapped arguments would still compile.
   */
  protected SwitchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCircle, ImageView imgOval, TextView txtEuro, TextView txtKwh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCircle = imgCircle;
    this.imgOval = imgOval;
    this.txtEuro = txtEuro;
    this.txtKwh = txtKwh;
  }

  /**
   * With attachToRoot false, root only lends layout parameters to the inflated view.
   */
  @NonNull
  public static SwitchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the caller's component goes unchanged to inflateInternal together with the
   * layout id.
   */
  @NonNull
  @Deprecated
  public static SwitchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SwitchFragmentBinding>inflateInternal(inflater, R.layout.switch_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SwitchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view carries no layout parameters from a container.
    return ViewDataBinding.<SwitchFragmentBinding>inflateInternal(inflater, R.layout.switch_fragment, null, false, component);
  }

  public static SwitchFragmentBinding bind(@NonNull View view) {
    // For a view already inflated from switch_fragment; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library chooses the binding class from R.layout.switch_fragment.
    return (SwitchFragmentBinding)bind(component, view, R.layout.switch_fragment);
  }
}
