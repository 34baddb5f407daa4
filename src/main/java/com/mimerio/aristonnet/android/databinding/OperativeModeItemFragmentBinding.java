/*
 * Gives typed access to the four views of an operative mode item: a card, a radio button, and
 * title and subtitle texts. It also provides the static ways to get a binding. Each inflate
 * overload without a component forwards DataBindingUtil's default component to its deprecated
 * twin. That twin calls ViewDataBinding.inflateInternal with the item's layout id, while bind
 * wraps a view that has already been inflated.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for operative_mode_item_fragment. It declares no variables.
 */
public abstract class OperativeModeItemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CardView lytOperationModeCard;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Fields are assigned in parameter order. Since txtSubtitle and txtTitle share the TextView
   * type, passing them swapped still compiles but shows each text in the other view.
   */
  protected OperativeModeItemFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView lytOperationModeCard, RadioButton radioButton,
      TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytOperationModeCard = lytOperationModeCard;
    this.radioButton = radioButton;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static OperativeModeItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies the layout params for the item's top view even when attachToRoot is
    // false, which matters when the item is placed inside a list parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperativeModeItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OperativeModeItemFragmentBinding>inflateInternal(inflater, R.layout.operative_mode_item_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OperativeModeItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperativeModeItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the returned binding's root has no layout
    // params taken from a container.
    return ViewDataBinding.<OperativeModeItemFragmentBinding>inflateInternal(inflater, R.layout.operative_mode_item_fragment, null, false, component);
  }

  public static OperativeModeItemFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OperativeModeItemFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's static bind with this layout's id; the cast expects the view to be
    // the root of operative_mode_item_fragment.
    return (OperativeModeItemFragmentBinding)bind(component, view, R.layout.operative_mode_item_fragment);
  }
}
