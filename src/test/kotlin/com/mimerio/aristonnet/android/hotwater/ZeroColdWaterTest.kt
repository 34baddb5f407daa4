package com.mimerio.aristonnet.android.hotwater

import android.view.View
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.ZeroColdWaterModeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The zero-cold-water mode of the stand-in cloud's second boiler, chosen from its hot water settings. */
@RunWith(AppTestRunner::class)
class ZeroColdWaterTest {
    @After fun tearDown() = StandInCloud.stop()

    @Test
    fun modeChosenFromHotWaterSettingsIsSentToThePlant() {
        val home = DemoApp.switchPlant(DemoApp.signInAtTheStandIns(USER), "Boiler 2")
        val dhw = DemoApp.fromDrawer(home, R.id.lytDhwSettings)
        dhw.findViewById<View>(R.id.lytAccordionTempTitle).performClick()
        val temperatures = DemoApp.open(DemoApp.nextActivity()!!)
        val card = temperatures.findViewById<View>(R.id.lytZeroColdWater)
        val mode = temperatures.findViewById<TextView>(R.id.zcwMode)
        // The card and its mode load asynchronously, so the test waits until both are shown, with
        // the mode off.
        assertTrue(DemoApp.settles { card.visibility == View.VISIBLE && mode.text.toString() == "Zone program state description off" })

        card.performClick()
        val intent = DemoApp.nextActivity()!!
        val modes = DemoApp.open(intent)
        assertTrue(modes is ZeroColdWaterModeActivity)
        DemoApp.tap(modes.window.decorView, "Hot water mode time based")
        // Choosing a mode is not enough: it only takes effect once OK is tapped in the dialog that
        // follows.
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, modes.getString(R.string.ok))
        DemoApp.handBack(temperatures, intent, modes)
        // The label is checked right after handBack without waiting; the cloud write is
        // asynchronous, so the next check waits for the stored value of 2.0.
        assertEquals("Hot water mode time based", mode.text.toString())
        // eZeroColdWaterMode.Scheduled
        assertTrue(DemoApp.settles { "\"value\":2.0" in StandInCloud.dataItem("BOILER0002", USER, "ZeroColdWaterSettings") })
    }

}
