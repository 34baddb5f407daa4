package com.mimerio.aristonnet.android.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER as BOILER_USER
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.ui.activities.DesiredAutoThermoTempBottomSheetActivity
import com.mimerio.aristonnet.android.ui.activities.DesiredVirtualTemperatureBottomSheetActivity
import com.mimerio.aristonnet.android.ui.activities.PlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.ResetStatisticsActivity
import com.mimerio.aristonnet.android.ui.activities.SettingsChooseBottomSheetActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleConfirmActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleSpinnerListActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleToggleActivity
import com.mimerio.aristonnet.helpers.TimeSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        assertTrue(DemoApp.settles { valueOf(settings, "Legionella prevention") == "ON" })
        val (intent, toggle) = open(settings, "Legionella prevention", SimpleToggleActivity::class.java)
        toggle.findViewById<SwitchCompat>(R.id.switchStatus).performClick()
        toggle.findViewById<View>(R.id.btnConfirmButton).performClick()
        DemoApp.handBack(settings, intent, toggle)
        assertTrue(DemoApp.settles { valueOf(settings, "Legionella prevention") == "OFF" })
    }

    /** Resetting the water heater's energy statistics, confirmed twice, empties its reports at the cloud. */
    @Test
    fun confirmResetsTheEnergyStatistics() {
        val home = StandInCloud.signIn()
        StandInCloud.addShowers(home, 1)
        val heated = Regex("\"v\":\\[[^\\]]*[1-9]")
        assertTrue(heated.containsMatchIn(StandInCloud.ask("v2/velis/reports/STANDIN0001?usages=Dhw")))
        val settings = DemoApp.fromDrawer(home, R.id.lytPlantSettings)
        DemoApp.settles { "Reset energy statistics" in DemoApp.texts(laidOut(settings)) }
        val (_, confirm) = open(settings, "Reset energy statistics", SimpleConfirmActivity::class.java)
        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.idle(200)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, confirm.getString(R.string.ok))
        assertTrue(DemoApp.settles { confirm.isFinishing })
        assertFalse(heated.containsMatchIn(StandInCloud.ask("v2/velis/reports/STANDIN0001?usages=Dhw")))
    }

    /** The stand-in boiler's legionella prevention temperature is picked among the values of its range. */
    @Test
    fun choiceSetsTheLegionellaPreventionTemperature() {
        val settings = boilerSettings()
        val row = settings.findViewById<View>(R.id.lytTempAntilegionella)
        assertTrue(DemoApp.settles { "60" in DemoApp.texts(row) })
        val (intent, picker) = DemoApp.fromRow(row, SettingsChooseBottomSheetActivity::class.java)
        picker.findViewById<View>(R.id.cardLayout).performClick()
        pick(picker as FragmentActivity, "65°")
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.handBack(settings, intent, picker)
        assertTrue(DemoApp.settles { "65" in DemoApp.texts(row) })
        assertTrue(DemoApp.settles { "\"value\":65.0" in item("AntilegionellaTemp", 0) })
    }

    /** The flow temperature of the stand-in boiler's zone, under automatic thermoregulation, is picked on its sheet. */
    @Test
    fun flowTemperatureOfTheZoneIsPicked() {
        val settings = boilerSettings()
        val row = settings.findViewById<View>(R.id.lytAutoThermoTempSettings)
        assertTrue(DemoApp.settles { row.visibility == View.VISIBLE })
        val sheet = DemoApp.fromRow(row, DesiredAutoThermoTempBottomSheetActivity::class.java).second as FragmentActivity
        val value = sheet.findViewById<TextView>(R.id.tvSelectorValue)
        assertTrue(DemoApp.settles { value.text.toString() == "45" })
        sheet.findViewById<View>(R.id.cardSelector).performClick()
        pick(sheet, "50")
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(sheet.isFinishing)
        assertTrue(DemoApp.settles { "\"value\":50.0" in item("HeatingFlowTemp", 1) })
    }

    /** The flow temperature of the stand-in boiler's virtual zone is picked on its sheet. */
    @Test
    fun flowTemperatureOfTheVirtualZoneIsPicked() {
        val settings = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signInAtTheStandIns(BOILER_USER), "Boiler 3"), R.id.lytPlantSettings)
        val row = settings.findViewById<View>(R.id.lytVirtualZonesSettings)
        assertTrue(DemoApp.settles { row.visibility == View.VISIBLE })
        val sheet = DemoApp.fromRow(row, DesiredVirtualTemperatureBottomSheetActivity::class.java).second as FragmentActivity
        val value = sheet.findViewById<TextView>(R.id.tvSelectorValue)
        assertTrue(DemoApp.settles { value.text.toString() == "40" })
        sheet.findViewById<View>(R.id.cardSelector).performClick()
        pick(sheet, "45")
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(sheet.isFinishing)
        assertTrue(DemoApp.settles { "\"value\":45.0" in StandInCloud.dataItem("BOILER0003", BOILER_USER, "VirtTempSetpointHeat", 1) })
    }

    /** Resetting the stand-in boiler's statistics, confirmed, empties its energy reports at the cloud and closes the page. */
    @Test
    fun resetStatisticsEmptiesTheReports() {
        val settings = boilerSettings()
        assertTrue(StandInCloud.ask("v2/remote/reports/BOILER0002/consSequencesApi8?usages=Ch,Dhw", BOILER_USER) != "[]")
        val (_, reset) = DemoApp.fromRow(settings.findViewById(R.id.lytResetStatistics), ResetStatisticsActivity::class.java)
        reset.findViewById<View>(R.id.btnOk).performClick()
        DemoApp.idle(200)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, reset.getString(R.string.yes))
        assertTrue(DemoApp.settles { reset.isFinishing })
        assertEquals("[]", StandInCloud.ask("v2/remote/reports/BOILER0002/consSequencesApi8?usages=Ch,Dhw", BOILER_USER))
    }

    /** The stand-in heat pump's silent mode: its level and end hour picked from the lists of its page. */
    @Test
    fun listsSetTheSilentModeLevelAndHours() {
        val settings = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signInAtTheStandIns(BOILER_USER), "Heat pump"), R.id.lytPlantSettings)
        val row = settings.findViewById<View>(R.id.lytSilentMode)
        assertTrue(DemoApp.settles(30_000) { "Silent mode level silent" in DemoApp.texts(row) })
        // The page offers the end hours within the range the plant's settings bring, which may come after the level.
        DemoApp.settles(30_000) { (settings as PlantSettingsActivity).mModel.quietEndRange.value.upperBound > TimeSpan.zero }
        val (intent, picker) = DemoApp.fromRow(row, SimpleSpinnerListActivity::class.java)
        val rows = picker.findViewById<View>(R.id.rvItems).also { DemoApp.layOut(it, 2000) }
        for ((list, value) in listOf("Silent mode levels" to "Silent mode level very silent", "Silent mode end" to "23:30")) {
            DemoApp.tap(rows, list)
            pick(picker as FragmentActivity, value)
        }
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.handBack(settings, intent, picker)
        assertTrue(DemoApp.settles { "Silent mode level very silent" in DemoApp.texts(row) })
        val level = StandInCloud.dataItem("DHWHP0001", BOILER_USER, "Em30QuietOptions")
        val end = StandInCloud.dataItem("DHWHP0001", BOILER_USER, "QuietModeEnd")
        assertTrue(level + end, "\"value\":3.0" in level && "\"value\":5918.0" in end)
    }

    /** The plant settings of the stand-in cloud's second boiler, from its home's drawer. */
    private fun boilerSettings(): Activity =
        DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signInAtTheStandIns(BOILER_USER), "Boiler 2"), R.id.lytPlantSettings)

    /** The stand-in boiler's data item [id] of [zone], as the cloud answers it. */
    private fun item(id: String, zone: Int) = StandInCloud.dataItem("BOILER0002", BOILER_USER, id, zone)

    /** Taps the settings row showing [title], laying the list out whole first, and opens the [page] it starts. */
    private fun open(settings: Activity, title: String, page: Class<out Activity>) = DemoApp.fromRow(DemoApp.rowWith(laidOut(settings), title), page)

    private fun laidOut(settings: Activity): View = settings.findViewById<View>(R.id.rv_plant_settings).also { DemoApp.layOut(it) }

    /** The text shown right after [title] in the settings list. */
    private fun valueOf(settings: Activity, title: String): String {
        val shown = DemoApp.texts(laidOut(settings))
        return shown[shown.indexOf(title) + 1]
    }
}
