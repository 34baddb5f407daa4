package com.mimerio.aristonnet.android.smart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.OptimumStartActivity
import com.mimerio.aristonnet.android.ui.activities.SmartFunctionsActivity
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The smart functions the demo plants offer, reached from the drawer as a user does. */
@RunWith(AppTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SmartFunctionsTest {

    private val opened = mutableListOf<ActivityController<Activity>>()

    /** The activities a test opened go away when it ends, as on a phone, so their screens stop listening to the database. */
    @After
    fun tearDown() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        DemoApp.stop()
    }

    /** Opens the activity [intent] names as DemoApp.open does, keeping it to close at the end. */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        opened += controller
        DemoApp.idle(300)
        return controller.get()
    }

    @Test
    fun smartSchedulingOfTheHybridPlantIsSwitchedOnAndOff() {
        val home = switchPlant(DemoApp.signIn(), "HYBRID")
        val functions = openSmartFunctions(home)
        assertEquals(View.VISIBLE, functions.findViewById<View>(R.id.cardSmartScheduling).visibility)

        functions.findViewById<View>(R.id.lytSmartScheduling).performClick()
        val scheduling = open(DemoApp.nextActivity()!!)
        assertTrue(scheduling is SmartSchedulingActivity)
        val switch = scheduling.findViewById<SwitchCompat>(R.id.btn_switch)
        assertFalse(switch.isChecked)

        switch.performClick()
        DemoApp.idle(1500)
        assertTrue(switch.isChecked)
        assertEquals(scheduling.getString(R.string.on), scheduling.findViewById<TextView>(R.id.txt_Switch).text.toString())

        switch.performClick()
        DemoApp.idle(1500)
        assertFalse(switch.isChecked)
        assertEquals(scheduling.getString(R.string.off), scheduling.findViewById<TextView>(R.id.txt_Switch).text.toString())
    }

    @Test
    fun optimumStartIsRefusedWhileTheDemoHasNoPreHeatingItem() {
        val home = DemoApp.signIn()
        val onBoiler = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId == "GALEVO"
        val functions = openSmartFunctions(if (onBoiler) home else switchPlant(home, "GALEVO"))
        assertEquals(View.VISIBLE, functions.findViewById<View>(R.id.cardOptimumStart).visibility)

        functions.findViewById<View>(R.id.lytOptimumStart).performClick()
        val optimumStart = open(DemoApp.nextActivity()!!)
        assertTrue(optimumStart is OptimumStartActivity)
        val switch = optimumStart.findViewById<SwitchCompat>(R.id.btn_switch)

        switch.performClick()
        DemoApp.idle(1000)
        assertFalse(switch.isChecked)
        assertEquals(optimumStart.getString(R.string.off), optimumStart.findViewById<TextView>(R.id.txt_Switch).text.toString())
    }

    /** Taps the drawer's smart functions item and the demo's explanation, and opens the screen. */
    private fun openSmartFunctions(home: Activity): Activity {
        home.findViewById<View>(R.id.lytItemSmartFun).performClick()
        DemoApp.idle(300)
        click(DemoApp.dialog()!!.window!!.decorView, home.getString(R.string.ok))
        return open(DemoApp.nextActivity()!!).also { assertTrue(it is SmartFunctionsActivity) }
    }

    /** Opens the drawer, taps the plant's row in its plant list, as a user switches plant, and follows the app to its home. */
    private fun switchPlant(home: Activity, gatewayId: String): Activity {
        val name = GlobalContext.get().get<IRealmDatabase>().plantRealm.get(gatewayId)!!.nameOrDefault()
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        DemoApp.idle(300)
        val list = home.findViewById<RecyclerView>(R.id.drawerPlantHeatingRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, name) != null }
        row.performClick()
        var next = DemoApp.nextActivity(30_000)
        var shown: Activity? = null
        while (next != null) {
            shown = open(next)
            if (shown is HomeActivity) break
            next = DemoApp.nextActivity(30_000)
        }
        assertTrue(shown is HomeActivity)
        return shown!!
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(root: View, text: String) {
        find(root, text)!!.performClick()
        DemoApp.idle(200)
    }
}
