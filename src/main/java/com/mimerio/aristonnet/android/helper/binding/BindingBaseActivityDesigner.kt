/*
 * Resolves the base activity's drawer, plant-selection and toolbar views once, so callers can use
 * typed properties instead of repeated lookups. Every property is filled in declaration order
 * while the object is constructed, so the activity's content view must already hold all these ids.
 * A missing id makes construction fail with a NullPointerException, because each result is
 * assigned to a non-null type. The class only holds references: it sets no listeners, adapters or
 * visibility, and the views stay tied to the activity it was given.
 */
package com.mimerio.aristonnet.android.helper.binding

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R

class BindingBaseActivityDesigner(activity:Activity) {

    // Base-Layout
    val txtSelectedPlant: TextView = activity.findViewById(R.id.txtSelectedPlant)
    val iconToolbarBurger: ImageView = activity.findViewById(R.id.iconToolbarBurger)
    /**
     * Bound to the lytPlantList id, so the property name and the layout id differ.
     */
    val lytPlantSelection : NestedScrollView =  activity.findViewById(R.id.lytPlantList)
    val drawerLayout: DrawerLayout = activity.findViewById(R.id.drawerLayout)
    val dropdownArrow: ImageView = activity.findViewById(R.id.dropdownArrow)
    val txtDrawerTitle: TextView = activity.findViewById(R.id.txtDrawerTitle)
    /**
     * Gets no adapter or layout manager here, so whoever uses it must attach one before it shows
     * anything.
     */
    val drawerPlantHeatingRecyclerView: RecyclerView = activity.findViewById(R.id.drawerPlantHeatingRecyclerView)
    /**
     * A separate list from the heating one above, with its own id, so each needs its own adapter.
     */
    val drawerPlantWheRecyclerView: RecyclerView = activity.findViewById(R.id.drawerPlantWheRecyclerView)
    val lytFeatureList : LinearLayout = activity.findViewById(R.id.lytFeatureList)
    val backgroundPlantVw: ConstraintLayout = activity.findViewById(R.id.backgroundPlantVw)
    val heatingSystems: LinearLayout = activity.findViewById(R.id.heatingSystems)
    val boilerSystem: LinearLayout = activity.findViewById(R.id.boilerSystem)
    /**
     * Holds the logout container, while btnLogout below is the button inside that drawer area.
     */
    val lytLogout: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytLogout)

    //list items
    val lytProfile: LinearLayout  = activity.findViewById<LinearLayout>(R.id.lytProfile)
    val lytItemHome: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytItemHome)
    val lytComsumption: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytComsumption)
    val lytItemTimeProg: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytItemTimeProg)
    val lytItemSmartFun: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytItemSmartFun)
    val lytDhwSettings: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytDhwSettings)
    val lytPlantSettings: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytPlantSettings)
    val lytVmc: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytVmc)
    val lytItemModOp: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytItemModOp)
    val lytBsbHolidays: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytBsbHolidays)
    val lytAssistance: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytAssistance)
    val lytGuest: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytGuest)
    val lytSupport: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytSupport)
    val lytDiscover: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytDiscover)
    val btnAddPlant: Button = activity.findViewById<Button>(R.id.btnAddPlant)
    val txtDiscover: TextView = activity.findViewById<TextView>(R.id.txtDiscover)
    val btnLogout: Button = activity.findViewById<Button>(R.id.btnLogout)
    /**
     * Uses the same lytComsumption id as lytItemHome's neighbour lytComsumption, so both
     * properties point to the same view.
     */
    val lytConsumption: LinearLayout = activity.findViewById<LinearLayout>(R.id.lytComsumption)

    // Toolbar
    val txtToolbarTitle: TextView = activity.findViewById<TextView>(R.id.txtToolbarTitle)
    val icoToolbarTitle: ImageView = activity.findViewById<ImageView>(R.id.icoToolbarTitle)
    val icoToolbarSettings: ImageView = activity.findViewById<ImageView>(R.id.icoToolbarSettings)
    val icoTutorial: ImageView = activity.findViewById<ImageView>(R.id.icoTutorial)

    /**
     * Looked up last, after the toolbar group, but it is still resolved during construction like
     * every other field.
     */
    val imgDiscover: ImageView = activity.findViewById(R.id.imgDiscover)
}
