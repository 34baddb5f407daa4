/*
 * Abstract data-binding base for the bsb_dhw_activity layout, holding eight views as public final
 * fields. These are a swipe-refresh container, accordion title rows, a storage temperature row,
 * their text views and an image button. The concrete subclass maps the views from the inflated
 * tree and passes them in through the protected constructor. The static inflate and bind methods
 * are the entry points: the non-deprecated overloads supply DataBindingUtil's default component
 * and defer to the deprecated ones, which call ViewDataBinding with the bsb_dhw_activity resource
 * id.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for bsb_dhw_activity. It declares no variables.
 */
public abstract class BsbDhwActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgModalityAccordionArrow;

  @NonNull
  public final LinearLayout lytAccordionModalityTitle;

  @NonNull
  public final LinearLayout lytAccordionTempTitle;

  @NonNull
  public final LinearLayout lytStorageTemp;

  @NonNull
  public final SwipeRefreshLayout swipeGesture;

  @NonNull
  public final TextView txtAccordionModality;

  @NonNull
  public final TextView txtAccordionTemp;

  @NonNull
  public final TextView txtStorageTemp;

  /**
   * Parameters come in alphabetical order of field name, and the subclass must pass its slots in
   * that order. Swapping two views of one type, such as the three LinearLayouts, would compile but
   * wire the wrong view.
   */
  protected BsbDhwActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgModalityAccordionArrow, LinearLayout lytAccordionModalityTitle,
      LinearLayout lytAccordionTempTitle, LinearLayout lytStorageTemp,
      SwipeRefreshLayout swipeGesture, TextView txtAccordionModality, TextView txtAccordionTemp,
      TextView txtStorageTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgModalityAccordionArrow = imgModalityAccordionArrow;
    this.lytAccordionModalityTitle = lytAccordionModalityTitle;
    this.lytAccordionTempTitle = lytAccordionTempTitle;
    this.lytStorageTemp = lytStorageTemp;
    this.swipeGesture = swipeGesture;
    this.txtAccordionModality = txtAccordionModality;
    this.txtAccordionTemp = txtAccordionTemp;
    this.txtStorageTemp = txtStorageTemp;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, also becomes the parent of the
   * inflated view.
   */
  @NonNull
  public static BsbDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BsbDhwActivityBinding>inflateInternal(inflater, R.layout.bsb_dhw_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BsbDhwActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsbDhwActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned binding's root is detached until the caller adds
    // it.
    return ViewDataBinding.<BsbDhwActivityBinding>inflateInternal(inflater, R.layout.bsb_dhw_activity, null, false, component);
  }

  /**
   * For a view already inflated from bsb_dhw_activity; the result is cast to this type.
   */
  public static BsbDhwActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsbDhwActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (BsbDhwActivityBinding)bind(component, view, R.layout.bsb_dhw_activity);
  }
}
