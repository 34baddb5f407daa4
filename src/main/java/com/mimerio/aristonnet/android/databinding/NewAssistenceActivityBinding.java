/*
 * Abstract data-binding holder for new_assistence_activity. It keeps final references to the
 * assistance screen's views: a drawer layout, three linear layouts for the assistance sections and
 * the no-assistance state, two card views, two buttons and two title texts. A concrete subclass
 * supplies the views through the protected constructor. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.new_assistence_activity, and the bind overloads
 * wrap an existing view. Each overload without a component argument uses
 * DataBindingUtil.getDefaultComponent().
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimerio.aristonnet.android.R;

public abstract class NewAssistenceActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout assistanceLy;

  @NonNull
  public final Button btnGotToErrorHistory;

  @NonNull
  public final Button btnResellersNearToYou;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout lytCatAssistance;

  @NonNull
  public final CardView lytEmail;

  @NonNull
  public final LinearLayout lytNoAssistance;

  @NonNull
  public final CardView lytPhone;

  @NonNull
  public final TextView txtNoAssistanceTitle;

  @NonNull
  public final TextView txtNoAssistanceTitleDescription;

  /**
   * _localFieldCount goes to ViewDataBinding, which tracks that many observable local fields; the
   * views are stored exactly as received.
   */
  protected NewAssistenceActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout assistanceLy, Button btnGotToErrorHistory,
      Button btnResellersNearToYou, DrawerLayout drawerLayout, LinearLayout lytCatAssistance,
      CardView lytEmail, LinearLayout lytNoAssistance, CardView lytPhone,
      TextView txtNoAssistanceTitle, TextView txtNoAssistanceTitleDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assistanceLy = assistanceLy;
    this.btnGotToErrorHistory = btnGotToErrorHistory;
    this.btnResellersNearToYou = btnResellersNearToYou;
    this.drawerLayout = drawerLayout;
    this.lytCatAssistance = lytCatAssistance;
    this.lytEmail = lytEmail;
    this.lytNoAssistance = lytNoAssistance;
    this.lytPhone = lytPhone;
    this.txtNoAssistanceTitle = txtNoAssistanceTitle;
    this.txtNoAssistanceTitleDescription = txtNoAssistanceTitleDescription;
  }

  @NonNull
  public static NewAssistenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAssistenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params and, when attachToRoot is true, is also the parent the view
    // is added to.
    return ViewDataBinding.<NewAssistenceActivityBinding>inflateInternal(inflater, R.layout.new_assistence_activity, root, attachToRoot, component);
  }

  @NonNull
  public static NewAssistenceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument deprecated overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAssistenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the result stands alone until a caller adds it
    // somewhere.
    return ViewDataBinding.<NewAssistenceActivityBinding>inflateInternal(inflater, R.layout.new_assistence_activity, null, false, component);
  }

  public static NewAssistenceActivityBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewAssistenceActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the superclass creates for view with layout new_assistence_activity to
    // this type.
    return (NewAssistenceActivityBinding)bind(component, view, R.layout.new_assistence_activity);
  }
}
