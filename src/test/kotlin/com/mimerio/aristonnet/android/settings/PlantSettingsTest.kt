package com.mimerio.aristonnet.android.settings

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.CustomToggleActivity
import com.mimerio.aristonnet.android.ui.activities.PlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.SettingsStringActivity
import com.mimerio.aristonnet.android.ui.activities.SettingsSwitchActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleSpinnerActivity
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

/** Plant settings from the demo's home: a setting of each picker kind changed and shown in the settings list. */
@RunWith(AppTestRunner::class)
class PlantSettingsTest {
    @After fun tearDown() = DemoApp.stop()

    @Test fun switchSettingShowsNewValue() {
        val settings = openPlantSettings(homeOf("Boiler"))
        assertTrue(settings is PlantSettingsActivity)
        assertSettlesTo("On") { settings.findViewById<TextView>(R.id.txtAutoThermoregulation).text.toString() }
        // The boiler has no VMC, buffer or hybrid settings: their rows stay hidden.
        assertFalse(DemoApp.texts(settings).any { it in listOf("VOC", "Humidity", "Buffer mode", "Hybrid mode") })
        val (intent, picker) = DemoApp.fromRow(settings.findViewById(R.id.lytAutoThermoregulation), SettingsSwitchActivity::class.java)
        picker.findViewById<SwitchCompat>(R.id.switchValue).performClick()
        @Suppress("DEPRECATION") picker.onBackPressed()
        DemoApp.handBack(settings, intent, picker)
        assertSettlesTo("Off") { settings.findViewById<TextView>(R.id.txtAutoThermoregulation).text.toString() }
    }

    /** The water heater's maximum temperature is picked among the values of its range. */
    @Test fun numberSettingShowsNewValue() {
        val home = homeOf("Demo water heater")
        val settings = openPlantSettings(home)
        assertTrue(settings is WhePlantSettingsActivity)
        assertSettlesTo("70 °C") { valueOf(settings, "Maximum temperature") }
        val (intent, picker) = DemoApp.fromRow(DemoApp.rowWith(settings.window.decorView, "Maximum temperature"), SimpleSpinnerActivity::class.java)
        picker.findViewById<View>(R.id.cardSelector).performClick()
        pickInSheet("73 °C")
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.handBack(settings, intent, picker)
        assertSettlesTo("73 °C") { valueOf(settings, "Maximum temperature") }
    }

    /** A plant name is saved only with 3 to 19 characters: an empty or 2-character name leaves the name as it was. */
    @Test fun textSettingRenamesPlant() {
        val settings = openPlantSettings(homeOf("Boiler")) as PlantSettingsActivity
        // The screen saves the name in its view model's own scope (moko's viewModelScope), which it launches and leaves.
        val scope = ViewModel::class.java.getDeclaredMethod("getViewModelScope").apply { isAccessible = true }.invoke(settings.mModel) as CoroutineScope
        for (name in listOf("", "Ab", "Cottage")) {
            val (intent, picker) = DemoApp.fromRow(settings.findViewById(R.id.lytPlantName), SettingsStringActivity::class.java)
            picker.findViewById<EditText>(R.id.edtInput).setText(name)
            picker.findViewById<View>(R.id.btnOk).performClick()
            DemoApp.handBack(settings, intent, picker)
            // The name is read once any save the screen launched has run.
            assertTrue(DemoApp.settles(30_000) { scope.coroutineContext.job.children.none { it.isActive } })
            val saved = if (name.length < 3) "Boiler" else name
            assertSettlesTo(saved) { settings.findViewById<TextView>(R.id.txtPlantName).text.toString() }
            assertSettlesTo(saved) { get<IRealmDatabase>(IRealmDatabase::class.java).plantRealm.get("GALEVO")?.name }
        }
    }

    /** The water heater's night mode is switched on with a start time picked from the list of times. */
    @Test fun listSettingShowsNewValue() {
        val home = homeOf("Super efficient demo")
        val settings = openPlantSettings(home)
        assertSettlesTo("OFF") { valueOf(settings, "Night") }
        val (intent, picker) = DemoApp.fromRow(DemoApp.rowWith(settings.window.decorView, "Night"), CustomToggleActivity::class.java)
        picker.findViewById<SwitchCompat>(R.id.switchStatus).performClick()
        picker.findViewById<View>(R.id.cardFromHour).performClick()
        pickInSheet("23:00")
        picker.findViewById<View>(R.id.btnConfirmButton).performClick()
        DemoApp.handBack(settings, intent, picker)
        assertTrue(DemoApp.settles { valueOf(settings, "Night").startsWith("ON (Switch on 23:00,") })
    }

    /** The demo refuses the plant's unit of measure and the thermostat info: each row shows a notice and opens nothing. */
    @Test fun demoRefusesUnitOfMeasureAndThermostatInfo() {
        val settings = openPlantSettings(homeOf("Boiler"))
        var last: Dialog? = null
        for (row in listOf(R.id.lytUnitOfMeasurement, R.id.lytAdvancedInfo)) {
            settings.findViewById<View>(row).performClick()
            assertTrue(DemoApp.settles { DemoApp.dialog().let { it != null && it !== last } })
            val notice = DemoApp.dialog()!!.also { last = it }
            assertTrue(DemoApp.texts(notice.window!!.decorView).contains("Functionality not supported in demo mode"))
            assertNull(DemoApp.nextActivity(300))
        }
    }

    private fun openPlantSettings(home: Activity): Activity {
        home.findViewById<View>(R.id.lytPlantSettings).performClick()
        val settings = DemoApp.open(DemoApp.nextActivity()!!)
        // The screen loads the plant's settings through the app's operation queue.
        DemoApp.settles(30_000) { !get<IAsyncOperationQueue>(IAsyncOperationQueue::class.java).anyPendingOperations() }
        return settings
    }

    /** Signs in and, unless sign-in opened the home of the plant [name], switches to it. */
    private fun homeOf(name: String): Activity {
        val home = DemoApp.signIn()
        return if (home.findViewById<TextView>(R.id.txtSelectedPlant).text.toString() == name.uppercase()) home else DemoApp.switchPlant(home, name)
    }

    /** Asserts that [shown] comes to [expected] as the app settles (what the screens show follows the app's background work). */
    private fun assertSettlesTo(expected: String, shown: () -> String?) {
        DemoApp.settles(30_000) { shown() == expected }
        assertEquals(expected, shown())
    }

    private fun pickInSheet(option: String) {
        DemoApp.idle(300)
        val sheet = DemoApp.dialog()!!
        DemoApp.rowWith(sheet.window!!.decorView, option).performClick()
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
    }

    companion object {
        /** The text shown right after [title] in a settings list. */
        fun valueOf(activity: Activity, title: String): String {
            val shown = DemoApp.texts(activity)
            return shown[shown.indexOf(title) + 1]
        }
    }
}
