/*
 * Gives typed access to three CardViews and the root DrawerLayout of the support_activity layout
 * through the data-binding framework. The class is abstract: its static inflate and bind methods
 * hand the work to ViewDataBinding, which returns a concrete subclass (such as
 * SupportActivityBindingImpl), and that subclass's constructor fills the four fields. The variants
 * without a component argument use DataBindingUtil's default component, and the deprecated
 * variants let the caller pass one explicitly.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

public abstract class SupportActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardGoToFaq;

  @NonNull
  public final CardView cardGoToSupport;

  @NonNull
  public final CardView cardGuide;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Only subclasses call this constructor. They pass the views they found, along with the count of
   * observed local fields that the superclass uses to track changes.
   */
  protected SupportActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardGoToFaq, CardView cardGoToSupport, CardView cardGuide,
      DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardGoToFaq = cardGoToFaq;
    this.cardGoToSupport = cardGoToSupport;
    this.cardGuide = cardGuide;
    this.drawerLayout = drawerLayout;
  }

  /**
   * Uses the default binding component and then follows the same path as the four-argument
   * overload.
   */
  @NonNull
  public static SupportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.support_activity and builds the binding for it, attaching
    // the result to root only when attachToRoot is true.
    return ViewDataBinding.<SupportActivityBinding>inflateInternal(inflater, R.layout.support_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SupportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and never attaches.
    return ViewDataBinding.<SupportActivityBinding>inflateInternal(inflater, R.layout.support_activity, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static SupportActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SupportActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that ViewDataBinding returns for support_activity being a
    // SupportActivityBinding.
    return (SupportActivityBinding)bind(component, view, R.layout.support_activity);
  }
}
