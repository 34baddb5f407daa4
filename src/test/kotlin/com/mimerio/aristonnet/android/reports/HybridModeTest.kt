package com.mimerio.aristonnet.android.reports

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.ui.activities.HybridModeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The hybrid plant's mode on its settings page: from the consumption screen of the demo's hybrid, and from the plant settings of
 * the stand-in cloud's hybrid (the demo's plant settings show only the state icons and pressure of its hybrid).
 */
@RunWith(AppTestRunner::class)
class HybridModeTest {
    @After fun tearDown() = DemoApp.stop()

    @Test
    fun hybridModeChosenFromConsumptionIsSavedAndShownAgain() {
        val consumption = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signIn(), "Hybrid"), R.id.lytComsumption)
        val settings = openHybridMode(consumption)
        // The demo hybrid starts in auto mode, so the later check shows a real change.
        assertEquals("Hybrid mode auto", settings.findViewById<TextView>(R.id.txtHybridMode).text.toString())

        settings.findViewById<View>(R.id.cardHybridMode).performClick()
        pick(settings, "Hybrid mode only heat pump")
        settings.findViewById<View>(R.id.btnConfirm).performClick()
        // Polled rather than asserted at once, so a screen that finishes only after its save has
        // run still passes.
        assertTrue(DemoApp.settles { settings.isFinishing })

        // A fresh screen from the same consumption activity, so the mode it shows must come from
        // what was saved, not from the closed screen.
        val again = openHybridMode(consumption)
        assertEquals("Hybrid mode only heat pump", again.findViewById<TextView>(R.id.txtHybridMode).text.toString())
    }

    /** On the stand-in cloud's hybrid, the mode is chosen from its plant settings and sent to the plant. */
    @Test
    fun hybridModeChosenFromPlantSettingsIsSentToThePlant() {
        val plantSettings = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signInAtTheStandIns(USER), "Hybrid"), R.id.lytPlantSettings)
        val row = plantSettings.findViewById<View>(R.id.lytHybridMode)
        // The row is tapped only once it is visible, and the test fails if it never becomes so.
        assertTrue(DemoApp.settles { row.visibility == View.VISIBLE })
        row.performClick()
        val settings = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        assertTrue(settings is HybridModeActivity)
        val mode = settings.findViewById<TextView>(R.id.txtHybridMode)
        // Waits for the screen to load the plant's current mode before changing it.
        assertTrue(DemoApp.settles { mode.text.toString() == "Auto" })
        settings.findViewById<View>(R.id.cardHybridMode).performClick()
        pick(settings, "Heat pump only")
        settings.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(DemoApp.settles { settings.isFinishing })
        val cloud = StandInCloud.dataItem("HYBRID0001", USER, "HybridMode")
        // A substring match on the item's JSON text, so it depends on the value being written
        // exactly as 2.0.
        assertTrue(cloud, "\"value\":2.0" in cloud)
    }

    /**
     * Taps the toolbar settings icon and opens the next started screen. The !! throws if nothing
     * was started, and the assert fails if another screen opened.
     */
    private fun openHybridMode(consumption: Activity): FragmentActivity {
        consumption.findViewById<View>(R.id.icoToolbarSettings).performClick()
        return (DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity).also { assertTrue(it is HybridModeActivity) }
    }
}
