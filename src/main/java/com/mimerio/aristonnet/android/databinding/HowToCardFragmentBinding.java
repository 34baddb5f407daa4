/*
 * Abstract binding type for how_to_card_fragment that exposes an ImageView icon and two TextViews,
 * a title and a subtitle, as public final fields. The protected constructor stores views already
 * located by the concrete subclass. The inflate and bind overloads without a component supply
 * DataBindingUtil's default one and forward to the deprecated overloads, which pass
 * R.layout.how_to_card_fragment to ViewDataBinding.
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
 * Data-binding base for how_to_card_fragment. It declares no variables.
 */
public abstract class HowToCardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * The views arrive already looked up; this constructor only stores them after the base class has
   * recorded the root and field count.
   */
  protected HowToCardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static HowToCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for the inflated root's layout params.
    return ViewDataBinding.<HowToCardFragmentBinding>inflateInternal(inflater, R.layout.how_to_card_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HowToCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the card view is returned detached.
    return ViewDataBinding.<HowToCardFragmentBinding>inflateInternal(inflater, R.layout.how_to_card_fragment, null, false, component);
  }

  public static HowToCardFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HowToCardFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by the how_to_card_fragment layout id, so view must be
    // the root of that layout.
    return (HowToCardFragmentBinding)bind(component, view, R.layout.how_to_card_fragment);
  }
}
