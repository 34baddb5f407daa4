package com.mimerio.aristonnet.android.reports

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.activities.HybridModeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The hybrid plant's mode, chosen on the consumption screen's settings page, as a user of the demo's hybrid plant reaches it. */
@RunWith(AppTestRunner::class)
class HybridModeTest {
    @After fun tearDown() = DemoApp.stop()

    @Test
    fun hybridModeChosenFromConsumptionIsSavedAndShownAgain() {
        val consumption = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signIn(), "Hybrid"), R.id.lytComsumption)
        val settings = openHybridMode(consumption)
        assertEquals("Hybrid mode auto", settings.findViewById<TextView>(R.id.txtHybridMode).text.toString())

        settings.findViewById<View>(R.id.cardHybridMode).performClick()
        DemoApp.idle(200)
        DemoApp.pickInBottomSheet(settings.supportFragmentManager.findFragmentByTag("OptionsBottomSheet") as GenericBottomSheetDialog, "Hybrid mode only heat pump")
        settings.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(DemoApp.settles { settings.isFinishing })

        val again = openHybridMode(consumption)
        assertEquals("Hybrid mode only heat pump", again.findViewById<TextView>(R.id.txtHybridMode).text.toString())
    }

    private fun openHybridMode(consumption: Activity): FragmentActivity {
        consumption.findViewById<View>(R.id.icoToolbarSettings).performClick()
        return (DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity).also { assertTrue(it is HybridModeActivity) }
    }
}
