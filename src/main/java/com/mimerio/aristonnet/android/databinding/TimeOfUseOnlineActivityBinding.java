/*
 * Exposes the views of time_of_use_online_activity: a root constraint layout, a toggle card with a
 * switch and a status text, a description, a tab strip beside a ViewPager in their own container,
 * two buttons, and an included toolbar that is held as its own binding object rather than a plain
 * view. Instances come from inflate or bind, which resolve the layout id to the concrete subclass;
 * the overloads without a component use the default component.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for time_of_use_online_activity. It declares no variables.
 */
public abstract class TimeOfUseOnlineActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnEditThisPlan;

  @NonNull
  public final AppCompatButton btnSelectAnotherPlan;

  @NonNull
  public final ConstraintLayout lytSeasonPager;

  /**
   * The layout's outermost view; the subclass maps it from slot 0, the root.
   */
  @NonNull
  public final ConstraintLayout rootLyt;

  /**
   * Nothing here links tabSeason to seasonPager; both are only located.
   */
  @NonNull
  public final ViewPager seasonPager;

  @NonNull
  public final SwitchCompat switchPlan;

  @NonNull
  public final TabLayout tabSeason;

  /**
   * Unlike the other fields this is a child binding for the included toolbar_empty layout, so its
   * views are reached through it, and the subclass forwards its rebinds and lifecycle owner to it.
   */
  @NonNull
  public final ToolbarEmptyBinding toolbar;

  @NonNull
  public final AppCompatTextView touOnlineDescription;

  @NonNull
  public final CardView touToggleCard;

  @NonNull
  public final AppCompatTextView tvHemStatus;

  /**
   * Subclass-only; toolbar must already be a bound child binding, not a raw view.
   */
  protected TimeOfUseOnlineActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnEditThisPlan, AppCompatButton btnSelectAnotherPlan,
      ConstraintLayout lytSeasonPager, ConstraintLayout rootLyt, ViewPager seasonPager,
      SwitchCompat switchPlan, TabLayout tabSeason, ToolbarEmptyBinding toolbar,
      AppCompatTextView touOnlineDescription, CardView touToggleCard,
      AppCompatTextView tvHemStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditThisPlan = btnEditThisPlan;
    this.btnSelectAnotherPlan = btnSelectAnotherPlan;
    this.lytSeasonPager = lytSeasonPager;
    this.rootLyt = rootLyt;
    this.seasonPager = seasonPager;
    this.switchPlan = switchPlan;
    this.tabSeason = tabSeason;
    this.toolbar = toolbar;
    this.touOnlineDescription = touOnlineDescription;
    this.touToggleCard = touToggleCard;
    this.tvHemStatus = tvHemStatus;
  }

  @NonNull
  public static TimeOfUseOnlineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeOfUseOnlineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root; the library builds the
    // concrete binding in the same call.
    return ViewDataBinding.<TimeOfUseOnlineActivityBinding>inflateInternal(inflater, R.layout.time_of_use_online_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TimeOfUseOnlineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeOfUseOnlineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container.
    return ViewDataBinding.<TimeOfUseOnlineActivityBinding>inflateInternal(inflater, R.layout.time_of_use_online_activity, null, false, component);
  }

  public static TimeOfUseOnlineActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeOfUseOnlineActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a time_of_use_online_activity layout.
    return (TimeOfUseOnlineActivityBinding)bind(component, view, R.layout.time_of_use_online_activity);
  }
}
