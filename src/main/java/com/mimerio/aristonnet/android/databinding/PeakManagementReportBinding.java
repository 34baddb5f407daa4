/*
 * Exposes typed, non-null references to the views of the peak_management_report layout. These are
 * a scroll view, a period spinner, a month card, three card groups each with an icon and number,
 * label and description texts, a detail button and an included toolbar binding. Static inflate and
 * bind factories load or attach to that layout. The shorter forms forward to the deprecated ones
 * with DataBindingUtil's default component. The constructor only stores the views it receives.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class PeakManagementReportBinding extends ViewDataBinding {
  /**
   * boCard through boNumber, and the lp and whe groups below, form three parallel sets of card,
   * icon, number, label and description.
   */
  @NonNull
  public final CardView boCard;

  @NonNull
  public final TextView boDescription;

  @NonNull
  public final ImageView boIcon;

  @NonNull
  public final TextView boLabel;

  @NonNull
  public final TextView boNumber;

  @NonNull
  public final Button btnDetail;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final CardView lpCard;

  @NonNull
  public final TextView lpDescription;

  @NonNull
  public final ImageView lpIcon;

  @NonNull
  public final TextView lpLabel;

  @NonNull
  public final TextView lpNumber;

  @NonNull
  public final CardView reportMonthCard;

  @NonNull
  public final ScrollView scrollView;

  /**
   * This class sets no adapter or listener on the spinner.
   */
  @NonNull
  public final Spinner spPeriods;

  /**
   * The only included layout; its views are reached through this nested binding.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final CardView wheCard;

  @NonNull
  public final TextView wheDescription;

  @NonNull
  public final ImageView wheIcon;

  @NonNull
  public final TextView wheLabel;

  @NonNull
  public final TextView wheNumber;

  /**
   * Parameters follow alphabetical field order, not layout order, so a subclass must pair each
   * argument with its slot explicitly.
   */
  protected PeakManagementReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView boCard, TextView boDescription, ImageView boIcon, TextView boLabel, TextView boNumber,
      Button btnDetail, View divider, TextView headerSubtitle, CardView lpCard,
      TextView lpDescription, ImageView lpIcon, TextView lpLabel, TextView lpNumber,
      CardView reportMonthCard, ScrollView scrollView, Spinner spPeriods,
      ToolbarEmptyBinding toolbar, CardView wheCard, TextView wheDescription, ImageView wheIcon,
      TextView wheLabel, TextView wheNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boCard = boCard;
    this.boDescription = boDescription;
    this.boIcon = boIcon;
    this.boLabel = boLabel;
    this.boNumber = boNumber;
    this.btnDetail = btnDetail;
    this.divider = divider;
    this.headerSubtitle = headerSubtitle;
    this.lpCard = lpCard;
    this.lpDescription = lpDescription;
    this.lpIcon = lpIcon;
    this.lpLabel = lpLabel;
    this.lpNumber = lpNumber;
    this.reportMonthCard = reportMonthCard;
    this.scrollView = scrollView;
    this.spPeriods = spPeriods;
    this.toolbar = toolbar;
    this.wheCard = wheCard;
    this.wheDescription = wheDescription;
    this.wheIcon = wheIcon;
    this.wheLabel = wheLabel;
    this.wheNumber = wheNumber;
  }

  /**
   * With a parent given, root supplies the layout parameters, and attachToRoot decides whether the
   * inflated view is also added to it.
   */
  @NonNull
  public static PeakManagementReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeakManagementReportBinding>inflateInternal(inflater, R.layout.peak_management_report, root, attachToRoot, component);
  }

  @NonNull
  public static PeakManagementReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<PeakManagementReportBinding>inflateInternal(inflater, R.layout.peak_management_report, null, false, component);
  }

  @NonNull
  public static PeakManagementReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeakManagementReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of a peak_management_report layout.
    return (PeakManagementReportBinding)bind(component, view, R.layout.peak_management_report);
  }
}
