/*
 * Exposes the three views of the temperature_card layout as public fields and offers static
 * factories that either inflate that layout or attach to a view tree that is already inflated.
 * Every inflate and bind path ends in the data-binding library, which resolves the layout id to
 * the concrete subclass and returns it with the fields set. The overloads without a component pass
 * the process-wide default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for temperature_card. It declares no variables.
 */
public abstract class TemperatureCardBinding extends ViewDataBinding {
  /**
   * The card and the two text views are final and assigned once in the constructor, so they stay
   * tied to the tree this binding was built for.
   */
  @NonNull
  public final CardView cardSelector;

  @NonNull
  public final AppCompatTextView tvSelectorHeaeder;

  @NonNull
  public final AppCompatTextView tvSelectorValue;

  /**
   * Only subclasses call this, passing views they have already located in the inflated tree;
   * _localFieldCount is how many observable fields the subclass tracks.
   */
  protected TemperatureCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardSelector, AppCompatTextView tvSelectorHeaeder,
      AppCompatTextView tvSelectorValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardSelector = cardSelector;
    this.tvSelectorHeaeder = tvSelectorHeaeder;
    this.tvSelectorValue = tvSelectorValue;
  }

  @NonNull
  public static TemperatureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemperatureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view to a container itself.
    return ViewDataBinding.<TemperatureCardBinding>inflateInternal(inflater, R.layout.temperature_card, root, attachToRoot, component);
  }

  @NonNull
  public static TemperatureCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemperatureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<TemperatureCardBinding>inflateInternal(inflater, R.layout.temperature_card, null, false, component);
  }

  public static TemperatureCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemperatureCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a temperature_card layout, whose id is passed so
    // the matching binding class is built.
    return (TemperatureCardBinding)bind(component, view, R.layout.temperature_card);
  }
}
