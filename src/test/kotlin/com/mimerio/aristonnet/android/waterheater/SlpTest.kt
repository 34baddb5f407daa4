package com.mimerio.aristonnet.android.waterheater

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.settings.PlantSettingsTest.Companion.valueOf
import com.mimerio.aristonnet.android.ui.activities.ResetIMemoryActivity
import com.mimerio.aristonnet.android.ui.activities.SettingsSwitchActivity
import com.mimerio.aristonnet.android.ui.activities.SlpChooseTemperatureActivity
import com.mimerio.aristonnet.android.ui.activities.SlpDhwActivity
import com.mimerio.aristonnet.android.ui.activities.SlpDhwOperativeModeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The hot water of the stand-in cloud's gateway with a heat pump water heater (Slp) on its bus, from its home's drawer:
 * each job changes what the stand-in keeps, and the screen shows it.
 */
@RunWith(AppTestRunner::class)
class SlpTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun boostIsSwitchedOn() {
        val slp = hotWater()
        assertEquals("Off", valueOf(slp, "Boost"))
        val (intent, picker) = openFrom(slp, "Boost", SettingsSwitchActivity::class.java)
        picker.findViewById<SwitchCompat>(R.id.switchValue).performClick()
        @Suppress("DEPRECATION") picker.onBackPressed()
        DemoApp.handBack(slp, intent, picker)
        assertTrue(DemoApp.settles { item("SlpTemporaryBoostOnOff") == 1.0 })
        assertTrue(DemoApp.settles { valueOf(slp, "Boost") == "On" })
    }

    @Test
    fun operativeModeIsChosen() {
        val slp = hotWater()
        assertEquals("Comfort", valueOf(slp, "Operative mode"))
        val (intent, modes) = openFrom(slp, "Operative mode", SlpDhwOperativeModeActivity::class.java)
        DemoApp.tap(modes.window.decorView, "Green")
        confirm("ok")
        DemoApp.handBack(slp, intent, modes)
        assertTrue(DemoApp.settles { item("SlpDhwOperMode") == 0.0 })
        assertTrue(DemoApp.settles { valueOf(slp, "Operative mode") == "Green" })
    }

    @Test
    fun comfortTemperatureIsChosen() {
        val slp = hotWater()
        val (intent, temperatures) = openFrom(slp, "Desired temperature", SlpChooseTemperatureActivity::class.java)
        temperatures.findViewById<View>(R.id.comfortCard).findViewById<View>(R.id.cardSelector).performClick()
        pick(temperatures as FragmentActivity, "60")
        temperatures.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(DemoApp.settles { temperatures.isFinishing })
        DemoApp.handBack(slp, intent, temperatures)
        assertTrue(DemoApp.settles { item("SlpDhwComfortTemp") == 60.0 })
        assertTrue(DemoApp.settles { valueOf(slp, "Desired temperature") == "60" })
    }

    /** In i-Memory mode the heat pump heats to what it learnt of the household's use (52 at the stand-in); the reset forgets it. */
    @Test
    fun iMemoryIsReset() {
        val slp = hotWater()
        // Another phone of the user switches the heat pump to i-Memory (3).
        StandInCloud.ask("v2/remote/dataItems/SLP0001/set", "slp@example.com", "{\"items\":[{\"id\":\"SlpDhwOperMode\",\"zone\":0,\"value\":3}],\"features\":{}}")
        val (_, reset) = openFrom(slp, "i-Memory reset", ResetIMemoryActivity::class.java)
        reset.findViewById<View>(R.id.btnOk).performClick()
        DemoApp.idle(300)
        confirm("Yes")
        assertTrue(DemoApp.settles { reset.isFinishing })
        // Nothing learnt: it heats to its comfort temperature.
        assertEquals(55.0, item("SlpDesiredDhwTemp"), 0.0)
    }

    /** Signs in at the stand-in as its Slp user and opens the hot water from the home's drawer. */
    private fun hotWater(): Activity {
        val slp = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns("slp@example.com"), R.id.lytDhwSettings)
        assertEquals(SlpDhwActivity::class.java, slp.javaClass)
        assertTrue(DemoApp.settles { valueOf(slp, "Operative mode") == "Comfort" })
        return slp
    }

    /** Taps the row [row] of [caller] and opens the [screen] it starts. */
    private fun openFrom(caller: Activity, row: String, screen: Class<out Activity>) =
        DemoApp.fromRow(DemoApp.rowWith(caller.window.decorView, row), screen)

    /** The value the stand-in keeps for the data item [id]. */
    private fun item(id: String): Double {
        val answer = StandInCloud.dataItem("SLP0001", "slp@example.com", id)
        return Regex("\"value\":([-0-9.]+)").find(answer)!!.groupValues[1].toDouble()
    }
}
