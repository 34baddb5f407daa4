/*
 * Holds typed references to the thirteen views of the home_zone_turn_on_dialog layout. These are a
 * title TextView plus three rows suffixed Progr, Man and Back, each made of a RelativeLayout, an
 * ImageView, and title and subtitle TextViews. The static inflate and bind factories all pass the
 * layout id to the data binding library, which builds the concrete subclass that fills these final
 * fields. Overloads without a component use DataBindingUtil's default one.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

public abstract class HomeZoneTurnOnDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMan;

  @NonNull
  public final ImageView imgProgr;

  @NonNull
  public final RelativeLayout lytBack;

  @NonNull
  public final RelativeLayout lytMan;

  @NonNull
  public final RelativeLayout lytProgr;

  @NonNull
  public final TextView txtSubtitleBack;

  @NonNull
  public final TextView txtSubtitleMan;

  @NonNull
  public final TextView txtSubtitleProgr;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleBack;

  @NonNull
  public final TextView txtTitleMan;

  @NonNull
  public final TextView txtTitleProgr;

  /**
   * Parameters are in alphabetical name order, from imgBack through txtTitleProgr, and a subclass
   * must follow that order exactly. Many neighbours share a type, so for example swapping
   * txtTitleMan and txtTitleProgr would compile and silently bind the wrong views.
   */
  protected HomeZoneTurnOnDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgMan, ImageView imgProgr, RelativeLayout lytBack,
      RelativeLayout lytMan, RelativeLayout lytProgr, TextView txtSubtitleBack,
      TextView txtSubtitleMan, TextView txtSubtitleProgr, TextView txtTitle, TextView txtTitleBack,
      TextView txtTitleMan, TextView txtTitleProgr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgMan = imgMan;
    this.imgProgr = imgProgr;
    this.lytBack = lytBack;
    this.lytMan = lytMan;
    this.lytProgr = lytProgr;
    this.txtSubtitleBack = txtSubtitleBack;
    this.txtSubtitleMan = txtSubtitleMan;
    this.txtSubtitleProgr = txtSubtitleProgr;
    this.txtTitle = txtTitle;
    this.txtTitleBack = txtTitleBack;
    this.txtTitleMan = txtTitleMan;
    this.txtTitleProgr = txtTitleProgr;
  }

  @NonNull
  public static HomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Deprecated
  public static HomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.home_zone_turn_on_dialog under root, attaching only when
    // attachToRoot is true, and returns the binding built for that layout.
    return ViewDataBinding.<HomeZoneTurnOnDialogBinding>inflateInternal(inflater, R.layout.home_zone_turn_on_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static HomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Deprecated
  public static HomeZoneTurnOnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the dialog root gets no container layout params and stays detached until the
    // caller adds it somewhere.
    return ViewDataBinding.<HomeZoneTurnOnDialogBinding>inflateInternal(inflater, R.layout.home_zone_turn_on_dialog, null, false, component);
  }

  public static HomeZoneTurnOnDialogBinding bind(@NonNull View view) {
    // For a view inflated elsewhere; it must come from the home_zone_turn_on_dialog layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeZoneTurnOnDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding registered for this layout id over view. The cast holds only
    // when view's layout matches.
    return (HomeZoneTurnOnDialogBinding)bind(component, view, R.layout.home_zone_turn_on_dialog);
  }
}
