/*
 * Exposes typed handles for a card layout with an icon, a consumption value and a consumption
 * label. Static factories either inflate R.layout.peak_management_card_layout or bind an existing
 * view of it, passing that layout id to ViewDataBinding. The subclass in the next file passes the
 * six views through the protected constructor in alphabetical parameter order.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class PeakManagementCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout consumptionCardLayout;

  @NonNull
  public final TextView consumptionLabel;

  @NonNull
  public final TextView consumptionValue;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CardView peakManagementCard;

  /**
   * This root is a ConstraintLayout inside the card, not the binding's root view. The subclass
   * places the CardView peakManagementCard in slot 0, as the outermost view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The root parameter shadows the field, so the field must be assigned through this.root.
   */
  protected PeakManagementCardLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout consumptionCardLayout, TextView consumptionLabel,
      TextView consumptionValue, ImageView icon, CardView peakManagementCard,
      ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consumptionCardLayout = consumptionCardLayout;
    this.consumptionLabel = consumptionLabel;
    this.consumptionValue = consumptionValue;
    this.icon = icon;
    this.peakManagementCard = peakManagementCard;
    this.root = root;
  }

  /**
   * Uses the default component. A non-null root supplies layout parameters and, if attachToRoot is
   * true, receives the card.
   */
  @NonNull
  public static PeakManagementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All overloads that take a parent end here with the card layout id.
    return ViewDataBinding.<PeakManagementCardLayoutBinding>inflateInternal(inflater, R.layout.peak_management_card_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, which is the same as passing null and false to the four-argument
   * form.
   */
  @NonNull
  public static PeakManagementCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PeakManagementCardLayoutBinding>inflateInternal(inflater, R.layout.peak_management_card_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating one.
   */
  public static PeakManagementCardLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeakManagementCardLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides which binding the parent returns, and that binding is cast to this
    // type.
    return (PeakManagementCardLayoutBinding)bind(component, view, R.layout.peak_management_card_layout);
  }
}
