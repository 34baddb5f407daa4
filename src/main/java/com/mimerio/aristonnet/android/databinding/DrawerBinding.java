/*
 * Wraps the drawer layout, whose root is a BottomNavigationView, in an object that holds direct
 * references to its child views, so callers need no repeated findViewById calls. The inflate
 * overloads build the view tree from R.layout.drawer and pass it to bind. bind looks up each
 * required child by id in a fixed order and builds the binding only when every one is present. The
 * first absent child stops the lookup with a NullPointerException that names its resource, so a
 * layout edit that drops or renames a child fails at bind time. All fields are final and are set
 * once in the private constructor.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mimerio.aristonnet.android.R;

/**
 * Each public field points at a view inside the tree that getRoot returns; the binding keeps
 * references only, so reading a field does no lookup and no other state is held.
 */
public final class DrawerBinding implements ViewBinding {
  /**
   * Typed as BottomNavigationView because bind casts the root to that type before construction; it
   * is exposed only through getRoot.
   */
  @NonNull
  private final BottomNavigationView rootView;

  @NonNull
  public final ConstraintLayout backgroundPlantVw;

  @NonNull
  public final LinearLayout boilerSystem;

  @NonNull
  public final AppCompatButton btnAddPlant;

  @NonNull
  public final AppCompatButton btnLogout;

  /**
   * This is the same object as rootView: bind fills it by casting the root rather than by an id
   * lookup, so changes made through either reference affect one view.
   */
  @NonNull
  public final BottomNavigationView drawer;

  /**
   * The two RecyclerViews are looked up separately, so both ids must exist in the layout even if
   * one list is later left empty.
   */
  @NonNull
  public final RecyclerView drawerPlantHeatingRecyclerView;

  @NonNull
  public final RecyclerView drawerPlantWheRecyclerView;

  @NonNull
  public final ImageView dropdownArrow;

  @NonNull
  public final LinearLayout heatingSystems;

  @NonNull
  public final ImageView imgDiscover;

  @NonNull
  public final ImageView imgDrawerProgram;

  @NonNull
  public final ImageView imgItemBsbHolidays;

  @NonNull
  public final ImageView imgItemModOp;

  @NonNull
  public final ImageView imgItemSmartFun;

  @NonNull
  public final FrameLayout lyListItems;

  @NonNull
  public final LinearLayout lytAssistance;

  @NonNull
  public final LinearLayout lytBsbHolidays;

  @NonNull
  public final LinearLayout lytComsumption;

  @NonNull
  public final LinearLayout lytDhwSettings;

  @NonNull
  public final LinearLayout lytDiscover;

  @NonNull
  public final LinearLayout lytFeatureList;

  @NonNull
  public final LinearLayout lytGuest;

  @NonNull
  public final LinearLayout lytItemHome;

  @NonNull
  public final LinearLayout lytItemModOp;

  @NonNull
  public final LinearLayout lytItemSmartFun;

  @NonNull
  public final LinearLayout lytItemTimeProg;

  @NonNull
  public final LinearLayout lytLogout;

  /**
   * Unlike most lyt-prefixed fields this is a NestedScrollView; bind's lookup is typed to match,
   * so changing the element type in the layout requires changing it here as well.
   */
  @NonNull
  public final NestedScrollView lytPlantList;

  @NonNull
  public final LinearLayout lytPlantSettings;

  @NonNull
  public final LinearLayout lytProfile;

  @NonNull
  public final LinearLayout lytSupport;

  @NonNull
  public final LinearLayout lytVmc;

  @NonNull
  public final TextView placeHolderPlant;

  @NonNull
  public final TextView txtDiscover;

  @NonNull
  public final TextView txtDrawerTitle;

  @NonNull
  public final TextView txtSelectedPlant;

  /**
   * Private so that instances come only from bind, which passes non-null arguments only.
   * Parameters follow the field order and the argument order of the call at the end of bind, so
   * adding a view means changing all three in step.
   */
  private DrawerBinding(@NonNull BottomNavigationView rootView,
      @NonNull ConstraintLayout backgroundPlantVw, @NonNull LinearLayout boilerSystem,
      @NonNull AppCompatButton btnAddPlant, @NonNull AppCompatButton btnLogout,
      @NonNull BottomNavigationView drawer, @NonNull RecyclerView drawerPlantHeatingRecyclerView,
      @NonNull RecyclerView drawerPlantWheRecyclerView, @NonNull ImageView dropdownArrow,
      @NonNull LinearLayout heatingSystems, @NonNull ImageView imgDiscover,
      @NonNull ImageView imgDrawerProgram, @NonNull ImageView imgItemBsbHolidays,
      @NonNull ImageView imgItemModOp, @NonNull ImageView imgItemSmartFun,
      @NonNull FrameLayout lyListItems, @NonNull LinearLayout lytAssistance,
      @NonNull LinearLayout lytBsbHolidays, @NonNull LinearLayout lytComsumption,
      @NonNull LinearLayout lytDhwSettings, @NonNull LinearLayout lytDiscover,
      @NonNull LinearLayout lytFeatureList, @NonNull LinearLayout lytGuest,
      @NonNull LinearLayout lytItemHome, @NonNull LinearLayout lytItemModOp,
      @NonNull LinearLayout lytItemSmartFun, @NonNull LinearLayout lytItemTimeProg,
      @NonNull LinearLayout lytLogout, @NonNull NestedScrollView lytPlantList,
      @NonNull LinearLayout lytPlantSettings, @NonNull LinearLayout lytProfile,
      @NonNull LinearLayout lytSupport, @NonNull LinearLayout lytVmc,
      @NonNull TextView placeHolderPlant, @NonNull TextView txtDiscover,
      @NonNull TextView txtDrawerTitle, @NonNull TextView txtSelectedPlant) {
    // Only reference assignments; no view is read or changed while the binding is built.
    this.rootView = rootView;
    this.backgroundPlantVw = backgroundPlantVw;
    this.boilerSystem = boilerSystem;
    this.btnAddPlant = btnAddPlant;
    this.btnLogout = btnLogout;
    this.drawer = drawer;
    this.drawerPlantHeatingRecyclerView = drawerPlantHeatingRecyclerView;
    this.drawerPlantWheRecyclerView = drawerPlantWheRecyclerView;
    this.dropdownArrow = dropdownArrow;
    this.heatingSystems = heatingSystems;
    this.imgDiscover = imgDiscover;
    this.imgDrawerProgram = imgDrawerProgram;
    this.imgItemBsbHolidays = imgItemBsbHolidays;
    this.imgItemModOp = imgItemModOp;
    this.imgItemSmartFun = imgItemSmartFun;
    this.lyListItems = lyListItems;
    this.lytAssistance = lytAssistance;
    this.lytBsbHolidays = lytBsbHolidays;
    this.lytComsumption = lytComsumption;
    this.lytDhwSettings = lytDhwSettings;
    this.lytDiscover = lytDiscover;
    this.lytFeatureList = lytFeatureList;
    this.lytGuest = lytGuest;
    this.lytItemHome = lytItemHome;
    this.lytItemModOp = lytItemModOp;
    this.lytItemSmartFun = lytItemSmartFun;
    this.lytItemTimeProg = lytItemTimeProg;
    this.lytLogout = lytLogout;
    this.lytPlantList = lytPlantList;
    this.lytPlantSettings = lytPlantSettings;
    this.lytProfile = lytProfile;
    this.lytSupport = lytSupport;
    this.lytVmc = lytVmc;
    this.placeHolderPlant = placeHolderPlant;
    this.txtDiscover = txtDiscover;
    this.txtDrawerTitle = txtDrawerTitle;
    this.txtSelectedPlant = txtSelectedPlant;
  }

  /**
   * Returns the same object that the drawer field holds.
   */
  @Override
  @NonNull
  public BottomNavigationView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * detached; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater is always told not to attach, so it returns the layout root instead of the
   * parent, while a non-null parent still supplies layout params. When attachToParent is true the
   * root is added by hand, which needs a non-null parent: null with true throws
   * NullPointerException at addView.
   */
  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Builds the binding from a tree that is already inflated. Each child is found with
   * ViewBindings.findChildViewById and checked for null before the next lookup. The generic result
   * is cast to the declared type of the local, so a view with the right id but a different class
   * fails with ClassCastException rather than the NullPointerException below.
   */
  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // The first child view that is missing breaks out with its id for the error message.
    int id;
    // id is reassigned just before each lookup, so after a break it holds the id of the child that
    // was absent. For example, if backgroundPlantVw and boilerSystem are found but btnAddPlant is
    // not, id is R.id.btnAddPlant when control leaves the block.
    missingId: {
      id = R.id.backgroundPlantVw;
      ConstraintLayout backgroundPlantVw = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPlantVw == null) {
        break missingId;
      }

      id = R.id.boilerSystem;
      LinearLayout boilerSystem = ViewBindings.findChildViewById(rootView, id);
      if (boilerSystem == null) {
        break missingId;
      }

      id = R.id.btnAddPlant;
      AppCompatButton btnAddPlant = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlant == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      AppCompatButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // The root cast sits between lookups and leaves id unchanged. It runs only after the first
      // four children are found, so a root of another type fails here with ClassCastException,
      // while a missing one of those four is reported first as NullPointerException.
      BottomNavigationView drawer = (BottomNavigationView) rootView;

      id = R.id.drawerPlantHeatingRecyclerView;
      RecyclerView drawerPlantHeatingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerPlantHeatingRecyclerView == null) {
        break missingId;
      }

      id = R.id.drawerPlantWheRecyclerView;
      RecyclerView drawerPlantWheRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerPlantWheRecyclerView == null) {
        break missingId;
      }

      id = R.id.dropdownArrow;
      ImageView dropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (dropdownArrow == null) {
        break missingId;
      }

      id = R.id.heatingSystems;
      LinearLayout heatingSystems = ViewBindings.findChildViewById(rootView, id);
      if (heatingSystems == null) {
        break missingId;
      }

      id = R.id.imgDiscover;
      ImageView imgDiscover = ViewBindings.findChildViewById(rootView, id);
      if (imgDiscover == null) {
        break missingId;
      }

      id = R.id.imgDrawerProgram;
      ImageView imgDrawerProgram = ViewBindings.findChildViewById(rootView, id);
      if (imgDrawerProgram == null) {
        break missingId;
      }

      id = R.id.imgItemBsbHolidays;
      ImageView imgItemBsbHolidays = ViewBindings.findChildViewById(rootView, id);
      if (imgItemBsbHolidays == null) {
        break missingId;
      }

      id = R.id.imgItemModOp;
      ImageView imgItemModOp = ViewBindings.findChildViewById(rootView, id);
      if (imgItemModOp == null) {
        break missingId;
      }

      id = R.id.imgItemSmartFun;
      ImageView imgItemSmartFun = ViewBindings.findChildViewById(rootView, id);
      if (imgItemSmartFun == null) {
        break missingId;
      }

      id = R.id.lyListItems;
      FrameLayout lyListItems = ViewBindings.findChildViewById(rootView, id);
      if (lyListItems == null) {
        break missingId;
      }

      id = R.id.lytAssistance;
      LinearLayout lytAssistance = ViewBindings.findChildViewById(rootView, id);
      if (lytAssistance == null) {
        break missingId;
      }

      id = R.id.lytBsbHolidays;
      LinearLayout lytBsbHolidays = ViewBindings.findChildViewById(rootView, id);
      if (lytBsbHolidays == null) {
        break missingId;
      }

      id = R.id.lytComsumption;
      LinearLayout lytComsumption = ViewBindings.findChildViewById(rootView, id);
      if (lytComsumption == null) {
        break missingId;
      }

      id = R.id.lytDhwSettings;
      LinearLayout lytDhwSettings = ViewBindings.findChildViewById(rootView, id);
      if (lytDhwSettings == null) {
        break missingId;
      }

      id = R.id.lytDiscover;
      LinearLayout lytDiscover = ViewBindings.findChildViewById(rootView, id);
      if (lytDiscover == null) {
        break missingId;
      }

      id = R.id.lytFeatureList;
      LinearLayout lytFeatureList = ViewBindings.findChildViewById(rootView, id);
      if (lytFeatureList == null) {
        break missingId;
      }

      id = R.id.lytGuest;
      LinearLayout lytGuest = ViewBindings.findChildViewById(rootView, id);
      if (lytGuest == null) {
        break missingId;
      }

      id = R.id.lytItemHome;
      LinearLayout lytItemHome = ViewBindings.findChildViewById(rootView, id);
      if (lytItemHome == null) {
        break missingId;
      }

      id = R.id.lytItemModOp;
      LinearLayout lytItemModOp = ViewBindings.findChildViewById(rootView, id);
      if (lytItemModOp == null) {
        break missingId;
      }

      id = R.id.lytItemSmartFun;
      LinearLayout lytItemSmartFun = ViewBindings.findChildViewById(rootView, id);
      if (lytItemSmartFun == null) {
        break missingId;
      }

      id = R.id.lytItemTimeProg;
      LinearLayout lytItemTimeProg = ViewBindings.findChildViewById(rootView, id);
      if (lytItemTimeProg == null) {
        break missingId;
      }

      id = R.id.lytLogout;
      LinearLayout lytLogout = ViewBindings.findChildViewById(rootView, id);
      if (lytLogout == null) {
        break missingId;
      }

      id = R.id.lytPlantList;
      NestedScrollView lytPlantList = ViewBindings.findChildViewById(rootView, id);
      if (lytPlantList == null) {
        break missingId;
      }

      id = R.id.lytPlantSettings;
      LinearLayout lytPlantSettings = ViewBindings.findChildViewById(rootView, id);
      if (lytPlantSettings == null) {
        break missingId;
      }

      id = R.id.lytProfile;
      LinearLayout lytProfile = ViewBindings.findChildViewById(rootView, id);
      if (lytProfile == null) {
        break missingId;
      }

      id = R.id.lytSupport;
      LinearLayout lytSupport = ViewBindings.findChildViewById(rootView, id);
      if (lytSupport == null) {
        break missingId;
      }

      id = R.id.lytVmc;
      LinearLayout lytVmc = ViewBindings.findChildViewById(rootView, id);
      if (lytVmc == null) {
        break missingId;
      }

      id = R.id.placeHolderPlant;
      TextView placeHolderPlant = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderPlant == null) {
        break missingId;
      }

      id = R.id.txtDiscover;
      TextView txtDiscover = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscover == null) {
        break missingId;
      }

      id = R.id.txtDrawerTitle;
      TextView txtDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDrawerTitle == null) {
        break missingId;
      }

      id = R.id.txtSelectedPlant;
      TextView txtSelectedPlant = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedPlant == null) {
        break missingId;
      }

      // Reached only when all 35 lookups have succeeded; the root is cast again for the rootView
      // parameter, so rootView and drawer receive the same object.
      return new DrawerBinding((BottomNavigationView) rootView, backgroundPlantVw, boilerSystem,
          btnAddPlant, btnLogout, drawer, drawerPlantHeatingRecyclerView,
          drawerPlantWheRecyclerView, dropdownArrow, heatingSystems, imgDiscover, imgDrawerProgram,
          imgItemBsbHolidays, imgItemModOp, imgItemSmartFun, lyListItems, lytAssistance,
          lytBsbHolidays, lytComsumption, lytDhwSettings, lytDiscover, lytFeatureList, lytGuest,
          lytItemHome, lytItemModOp, lytItemSmartFun, lytItemTimeProg, lytLogout, lytPlantList,
          lytPlantSettings, lytProfile, lytSupport, lytVmc, placeHolderPlant, txtDiscover,
          txtDrawerTitle, txtSelectedPlant);
    }
    // Reached only through a break. The numeric id is turned into its package:type/entry resource
    // name so that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: the caller gets either a fully populated binding or
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
