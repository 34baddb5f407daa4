/*
 * Exposes a next button and two checkboxes from privacy_user_activity and offers static ways to
 * inflate that layout or bind an existing view of it. The protected constructor only stores what a
 * subclass located. Overloads without a component pass DataBindingUtil's default component to the
 * deprecated forms, which call ViewDataBinding with R.layout.privacy_user_activity. No listener or
 * enabled state is set on the button or checkboxes here.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for privacy_user_activity. It declares no variables.
 */
public abstract class PrivacyUserActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  /**
   * checkBox1 and checkBox2 share a type and are told apart only by their position in the
   * constructor.
   */
  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  /**
   * A subclass must pass btnNext, checkBox1 and checkBox2 in this order; swapping the two
   * checkboxes compiles but crosses the fields.
   */
  protected PrivacyUserActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, CheckBox checkBox1, CheckBox checkBox2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
  }

  @NonNull
  public static PrivacyUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; a non-null root lends layout parameters and, with
    // attachToRoot true, receives the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrivacyUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.privacy_user_activity and returns the binding typed as
    // this class.
    return ViewDataBinding.<PrivacyUserActivityBinding>inflateInternal(inflater, R.layout.privacy_user_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PrivacyUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrivacyUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag leave the root view without parent layout parameters.
    return ViewDataBinding.<PrivacyUserActivityBinding>inflateInternal(inflater, R.layout.privacy_user_activity, null, false, component);
  }

  public static PrivacyUserActivityBinding bind(@NonNull View view) {
    // The view should be the root of a privacy_user_activity layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivacyUserActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a PrivacyUserActivityBinding.
    return (PrivacyUserActivityBinding)bind(component, view, R.layout.privacy_user_activity);
  }
}
