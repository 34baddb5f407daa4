package com.mimerio.aristonnet.android.waterheater

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.SimpleConfirmActivity
import com.mimerio.aristonnet.android.ui.activities.WheErrorNotificationActivity
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The water heater's settings from its home's drawer: the resets of its learning and its notifications. */
@RunWith(AppTestRunner::class)
class WheSettingsTest {

    @After
    fun tearDown() = DemoApp.stop()

    /**
     * The demo's water heater (Andris) resets its ECO learning, and its heat pump water heater (Slp) its i-Memory, once the
     * page is confirmed; each says the shown values follow later.
     */
    @Test
    fun resetsAreSentAndNoticed() {
        var home = DemoApp.signIn()
        for ((plant, reset) in listOf("Demo water heater" to "Reset eco", "Demo heat pump water heater" to "Reset i-Memory")) {
            home = DemoApp.switchPlant(home, plant)
            confirmPage(settingsOf(home), reset)
            assertTrue(DemoApp.settles { noticed(reset) })
        }
    }

    /** The stand-in's water heater stops notifying errors: the stand-in keeps it, and the screen shows it when opened again. */
    @Test
    fun errorNotificationsAreSwitchedOff() {
        val settings = settingsOf(StandInCloud.signIn())
        val notifications = openNotifications(settings)
        assertTrue(notifications.findViewById<SwitchCompat>(R.id.errorButtonSwitch).isChecked)
        notifications.findViewById<SwitchCompat>(R.id.errorButtonSwitch).performClick()
        notifications.findViewById<View>(R.id.btnConfirmButton).performClick()
        assertTrue(DemoApp.settles { notifications.isFinishing })
        assertTrue(StandInCloud.ask("v2/velis/plants").contains("\"notifyOnErrors\":false"))
        // Opened again, the page shows the setting the app stored: openNotifications waits until the page has read it, as
        // the layout's switch is off before.
        assertFalse(openNotifications(settings).findViewById<SwitchCompat>(R.id.errorButtonSwitch).isChecked)
    }

    private fun settingsOf(home: Activity): Activity {
        val settings = DemoApp.fromDrawer(home, R.id.lytPlantSettings)
        assertEquals(WhePlantSettingsActivity::class.java, settings.javaClass)
        // The whole list, as the user scrolls through it.
        val list = settings.findViewById<RecyclerView>(R.id.rv_plant_settings)
        DemoApp.settles { (list.adapter?.itemCount ?: 0) > 0 }
        DemoApp.layOut(list)
        return settings
    }

    /** Taps the row [title] and confirms the page it opens, which then hands its result back. */
    private fun confirmPage(settings: Activity, title: String) {
        val (intent, page) = DemoApp.fromRow(DemoApp.rowWith(settings.window.decorView, title), SimpleConfirmActivity::class.java)
        page.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.handBack(settings, intent, page)
    }

    /** Whether the notice that the command was sent, titled [title], is on screen. */
    private fun noticed(title: String): Boolean {
        val shown = DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView) } ?: return false
        return title in shown && "The command has been sent to the water heater. The values shown change once it reports them." in shown
    }

    private fun openNotifications(settings: Activity): Activity {
        val (_, page) = DemoApp.fromRow(DemoApp.rowWith(settings.window.decorView, "Error notification settings"), WheErrorNotificationActivity::class.java)
        // The page takes its confirm button once it has shown the settings it read.
        assertTrue(DemoApp.settles { page.findViewById<View>(R.id.btnConfirmButton).hasOnClickListeners() })
        return page
    }

    /** The stand-in's Med water heater (smart-plug user) resets its ECO learning: the stand-in took the auto-learning reset, so its plant data says it has learnt nothing. */
    @Test
    fun resetEcoSendsTheAutoLearningReset() {
        val settings = settingsOf(DemoApp.signInAtTheStandIns("plug@example.com"))
        assertTrue(StandInCloud.ask("v2/velis/medPlantData/PLUG0001", "plug@example.com").contains("\"ecoLearnt\":true"))
        confirmPage(settings, "Reset eco")
        assertTrue(DemoApp.settles { StandInCloud.ask("v2/velis/medPlantData/PLUG0001", "plug@example.com").contains("\"ecoLearnt\":false") })
        assertTrue(DemoApp.settles { noticed("Reset eco") })
    }
}
