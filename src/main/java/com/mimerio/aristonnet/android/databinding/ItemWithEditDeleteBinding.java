/*
 * Base binding type for item_with_edit_delete, exposing title and subtitle text views and two
 * image buttons. The inflate overloads build a new tree through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap an existing tree through ViewDataBinding.bind, each with
 * R.layout.item_with_edit_delete. Overloads with no component argument use DataBindingUtil's
 * default component. The subclass finds the four views and passes them to the protected
 * constructor, in the order btnDelete, btnEdit, txtSubtitle, txtTitle.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.R;

/**
 * Data-binding base for item_with_edit_delete. It declares no variables.
 */
public abstract class ItemWithEditDeleteBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * The subclass must pass the views in exactly this parameter order, because the two buttons
   * share a type, as do the two texts.
   */
  protected ItemWithEditDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDelete, ImageButton btnEdit, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ItemWithEditDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithEditDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot controls whether the tree is added to it.
    return ViewDataBinding.<ItemWithEditDeleteBinding>inflateInternal(inflater, R.layout.item_with_edit_delete, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWithEditDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithEditDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the result is a detached tree.
    return ViewDataBinding.<ItemWithEditDeleteBinding>inflateInternal(inflater, R.layout.item_with_edit_delete, null, false, component);
  }

  public static ItemWithEditDeleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWithEditDeleteBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base bind returns for this layout id.
    return (ItemWithEditDeleteBinding)bind(component, view, R.layout.item_with_edit_delete);
  }
}
