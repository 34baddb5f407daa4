package com.mimerio.aristonnet.android.settings

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.SimpleConfirmActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleToggleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The pickers that plant settings open for a setting, each reached from the settings list as a user does. */
@RunWith(AppTestRunner::class)
class SettingsPickersTest {
    @After fun tearDown() = DemoApp.stop()

    /** The water heater's legionella prevention is switched off on its on/off page. */
    @Test
    fun toggleSwitchesLegionellaPreventionOff() {
        val settings = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signIn(), "Demo water heater"), R.id.lytPlantSettings)
        DemoApp.idle(1000)
        assertEquals("ON", valueOf(settings, "Legionella prevention"))
        val (intent, toggle) = open(settings, "Legionella prevention")
        assertTrue(toggle is SimpleToggleActivity)
        toggle.findViewById<SwitchCompat>(R.id.switchStatus).performClick()
        toggle.findViewById<View>(R.id.btnConfirmButton).performClick()
        DemoApp.handBack(settings, intent, toggle)
        assertTrue(DemoApp.settles { valueOf(settings, "Legionella prevention") == "OFF" })
    }

    /** Resetting the water heater's energy statistics, confirmed twice, empties its reports at the cloud. */
    @Test
    fun confirmResetsTheEnergyStatistics() {
        val settings = DemoApp.fromDrawer(StandInCloud.signIn(), R.id.lytPlantSettings)
        DemoApp.idle(1000)
        assertTrue(StandInCloud.ask("v2/velis/reports/STANDIN0001") != "[]")
        val (_, confirm) = open(settings, "Reset energy statistics")
        assertTrue(confirm is SimpleConfirmActivity)
        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.idle(200)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, confirm.getString(R.string.ok))
        assertTrue(DemoApp.settles { confirm.isFinishing })
        assertEquals("[]", StandInCloud.ask("v2/velis/reports/STANDIN0001"))
    }

    /** Taps the settings row showing [title], laying the list out whole first, and opens the page it starts. */
    private fun open(settings: Activity, title: String): Pair<android.content.Intent, Activity> {
        DemoApp.rowWith(laidOut(settings), title).performClick()
        val intent = DemoApp.nextActivity()!!
        return intent to DemoApp.open(intent)
    }

    private fun laidOut(settings: Activity): View = settings.findViewById<RecyclerView>(R.id.rv_plant_settings).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** The text shown right after [title] in the settings list. */
    private fun valueOf(settings: Activity, title: String): String {
        val shown = DemoApp.texts(laidOut(settings))
        return shown[shown.indexOf(title) + 1]
    }
}
