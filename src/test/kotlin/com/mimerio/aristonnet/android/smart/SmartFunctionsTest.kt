package com.mimerio.aristonnet.android.smart

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.OptimumStartActivity
import com.mimerio.aristonnet.android.ui.activities.SmartFunctionsActivity
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The smart functions the demo plants offer, reached from the drawer as a user does. */
@RunWith(AppTestRunner::class)
class SmartFunctionsTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun smartSchedulingOfTheHybridPlantIsSwitchedOnAndOff() {
        val home = switchPlant(DemoApp.signIn(), "HYBRID")
        val functions = openSmartFunctions(home)
        assertEquals(View.VISIBLE, functions.findViewById<View>(R.id.cardSmartScheduling).visibility)

        functions.findViewById<View>(R.id.lytSmartScheduling).performClick()
        val scheduling = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(scheduling is SmartSchedulingActivity)
        val switch = scheduling.findViewById<SwitchCompat>(R.id.btn_switch)
        assertFalse(switch.isChecked)

        val label = scheduling.findViewById<TextView>(R.id.txt_Switch)
        switch.performClick()
        // The screen reads the state from the plant's data, which the app changes as it queues the change and syncs after it.
        DemoApp.settles(30_000) { switch.isChecked && label.text.toString() == scheduling.getString(R.string.on) }
        assertTrue(switch.isChecked)
        assertEquals(scheduling.getString(R.string.on), scheduling.findViewById<TextView>(R.id.txt_Switch).text.toString())

        switch.performClick()
        DemoApp.settles(30_000) { !switch.isChecked && label.text.toString() == scheduling.getString(R.string.off) }
        assertFalse(switch.isChecked)
        assertEquals(scheduling.getString(R.string.off), scheduling.findViewById<TextView>(R.id.txt_Switch).text.toString())
    }

    @Test
    fun optimumStartIsSwitchedOn() {
        // The demo signs in to its first plant, the boiler, which offers optimum start.
        val functions = openSmartFunctions(DemoApp.signIn())
        assertEquals(View.VISIBLE, functions.findViewById<View>(R.id.cardOptimumStart).visibility)

        functions.findViewById<View>(R.id.lytOptimumStart).performClick()
        val optimumStart = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(optimumStart is OptimumStartActivity)
        val switch = optimumStart.findViewById<SwitchCompat>(R.id.btn_switch)
        assertFalse(switch.isChecked)

        switch.performClick()
        val txtSwitch = optimumStart.findViewById<TextView>(R.id.txt_Switch)
        assertTrue(DemoApp.settles { txtSwitch.text.toString() == optimumStart.getString(R.string.on) })
        assertTrue(switch.isChecked)
    }

    /** Switches to the plant of [gatewayId] from the drawer's plant list, as a user does, and follows the app to its home. */
    private fun switchPlant(home: Activity, gatewayId: String): Activity {
        val name = GlobalContext.get().get<IRealmDatabase>().plantRealm.get(gatewayId)!!.nameOrDefault()
        return DemoApp.switchPlant(home, name).also { assertTrue(it is HomeActivity) }
    }

    companion object {
        /** Taps the drawer's smart functions item and the demo's explanation, and opens the screen. */
        fun openSmartFunctions(home: Activity): Activity {
            home.findViewById<View>(R.id.lytItemSmartFun).performClick()
            DemoApp.idle(300)
            DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, home.getString(R.string.ok))
            return DemoApp.open(DemoApp.nextActivity()!!).also { assertTrue(it is SmartFunctionsActivity) }
        }
    }
}
