/*
 * Signs in to the StandInCloud boiler plant, BOILER0001, and drives HomeActivity and its drawer's
 * screens. Each test checks its change on screen and in the cloud's reply for GW. Zone settings
 * are read through StandInCloud.ask on the zone path, and plant-wide values through item(), a data
 * item query for zone 0. Most writes are awaited with DemoApp.settles, because the app sends them
 * through IAsyncOperationQueue. The companion's USER and stopWhenTheQueueIsEmpty are also used by
 * the other boiler tests, so every class stops only after the queue has drained.
 */
package com.mimerio.aristonnet.android.boilers

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SwitchCompat
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.zone
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.chooseManualTemperature
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.openDay
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.slotEditor
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.slots
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.fragment.DerogaDialogFragment
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The stand-in cloud's plain boiler (BOILER0001, the first plant of boiler@example.com): HomeActivity and its drawer's jobs, through the remote proxies. */
@RunWith(AppTestRunner::class)
class PlainBoilerTest {

    /**
     * Runs after every test so that queued writes end before the next test's app starts.
     */
    @After
    fun tearDown() = stopWhenTheQueueIsEmpty()

    @Test
    fun homeShowsTheZoneOfTheCloud() {
        val home = DemoApp.signInAtTheStandIns(USER)
        assertEquals(HomeActivity::class.java, home.javaClass)
        // zone(home, 1) returns zone 1's fragment. requireView throws if that fragment has no view
        // yet.
        val zone = zone(home, 1).requireView()
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { "Active program" in DemoApp.texts(zone) })
        // This reads once with no wait, relying on the program notice above having waited for the
        // data.
        assertEquals("19", zone.findViewById<TextView>(R.id.txtIntegerPart).text.toString())
        assertTrue(DemoApp.texts(zone).contains("12 °C"))
    }

    @Test
    fun chosenTemperatureOverridesTheProgram() {
        val home = DemoApp.signInAtTheStandIns(USER) as FragmentActivity
        val zone = zone(home, 1)
        // This waits for the program notice, so the plus click acts on loaded data.
        DemoApp.settles { "Active program" in DemoApp.texts(zone.requireView()) }
        zone.requireView().findViewById<View>(R.id.buttonIncrease).performClick()
        // The 1500 ms idle gives the temperature bottom sheet time to open before it is searched.
        DemoApp.idle(1500)
        // single() throws unless exactly one GenericBottomSheetDialog is shown.
        DemoApp.pickInBottomSheet(home.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>().single(), "22.0°C")
        // The chosen 22.0°C takes effect only after the override dialog is confirmed.
        home.supportFragmentManager.fragments.filterIsInstance<DerogaDialogFragment>().single()
            .requireView().findViewById<View>(R.id.btnConfirmEditDeroga).performClick()
        // The override reaches the cloud as the zone's der.temp of 22.0.
        assertTrue(DemoApp.settles { "\"der\":{\"temp\":22.0" in StandInCloud.ask("v2/remote/zones/$GW/1", USER) })
        // The screen writes the whole number, 22°C, followed by the end time, so only the prefix
        // is matched.
        assertTrue(DemoApp.texts(zone.requireView()).toString(), DemoApp.settles { DemoApp.texts(zone.requireView()).any { it.startsWith("22°C until ") } })
    }

    @Test
    fun zoneTurnedOffShowsOff() {
        val home = DemoApp.signInAtTheStandIns(USER)
        val zone = zone(home, 1).requireView()
        // Turning the zone off asks for confirmation, answered by confirm() after a short idle.
        zone.findViewById<View>(R.id.imgOff).performClick()
        DemoApp.idle(300)
        confirm()
        // After turning off, mod must read 0, with allowed options 0, 2 and 3 in that exact form.
        assertTrue(DemoApp.settles { "\"mod\":{\"allowedOptions\":[0,2,3],\"value\":0}" in StandInCloud.ask("v2/remote/zones/$GW/1", USER) })
        assertTrue(DemoApp.settles { zone.findViewById<View>(R.id.lytZoneIsOff).visibility == View.VISIBLE })
    }

    @Test
    fun summerChosenInTheDrawerShowsOnHome() {
        val home = DemoApp.signInAtTheStandIns(USER)
        DemoApp.tapOperatingMode(home, "Summer")
        // The summer change asks for confirmation, whose button reads Proceed.
        confirm("Proceed")
        // Choosing a mode starts HomeActivity again, checked here through the next intent's class
        // name.
        assertEquals(HomeActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        // Zone 0 is used for plant-wide items such as PlantMode.
        assertTrue(DemoApp.settles { "\"value\":0.0" in item("PlantMode", 0) })
        val zone = zone(home, 1).requireView()
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { DemoApp.texts(zone).contains("Plant summer mode") })
    }

    @Test
    fun hotWaterSetPointIsSaved() {
        val dhw = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns(USER), R.id.lytDhwSettings)
        val temp = dhw.findViewById<TextView>(R.id.txtAccordionTemp)
        // 50 is the starting hot-water set point, so the change below starts from loaded data.
        assertTrue(temp.text.toString(), DemoApp.settles { temp.text.toString() == "50" })
        chooseManualTemperature(dhw, "55")
        // DhwTemp is read for zone 0, the plant-wide item.
        assertTrue(DemoApp.settles { "\"value\":55.0" in item("DhwTemp", 0) })
        assertTrue(DemoApp.settles { temp.text.toString() == "55" })
    }

    @Test
    fun autoThermoregulationSwitchedInPlantSettings() {
        val settings = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns(USER), R.id.lytPlantSettings)
        val shown = settings.findViewById<TextView>(R.id.txtAutoThermoregulation)
        // The setting starts Off, so one switch tap must turn it On.
        assertTrue(shown.text.toString(), DemoApp.settles { shown.text.toString() == "Off" })
        settings.findViewById<View>(R.id.lytAutoThermoregulation).performClick()
        val intent = DemoApp.nextActivity()!!
        val picker = DemoApp.open(intent)
        picker.findViewById<SwitchCompat>(R.id.switchValue).performClick()
        // The value is sent back when the user presses back, so the picker is left that way. The
        // call is deprecated, hence the suppression.
        @Suppress("DEPRECATION") picker.onBackPressed()
        // Without handing the result back, settings never receives the switched value.
        DemoApp.handBack(settings, intent, picker)
        // A value of 1.0 in the cloud matches On on screen.
        assertTrue(DemoApp.settles { "\"value\":1.0" in item("AutomaticThermoregulation", 0) })
        assertTrue(DemoApp.settles { shown.text.toString() == "On" })
    }

    @Test
    fun zoneProgramSlotIsSaved() {
        val zones = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns(USER), R.id.lytItemTimeProg)
        // The idle lets the zone list bind its rows. Otherwise findViewHolderForAdapterPosition
        // returns null and !! throws.
        DemoApp.idle(1000)
        zones.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val prog = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        val monday = openDay(prog, "Monday")
        // Monday starts with three slots: reduced, comfort from 6 am to 10 pm, then reduced.
        assertEquals(listOf("Reduced mode 00:00 am - 6:00 am", "Comfort mode 6:00 am - 10:00 pm", "Reduced mode 10:00 pm - 12:00 am"), slots(monday))
        monday.findViewById<View>(R.id.btnAddTimeSlot).performClick()
        slotEditor(prog) { editor ->
            editor.findViewById<View>(R.id.cardFromHour).performClick()
            pick(editor, "10:00 pm")
            editor.findViewById<View>(R.id.cardToHour).performClick()
            pick(editor, "11:00 pm")
            editor.findViewById<View>(R.id.cardTemp).performClick()
            pick(editor, "Comfort mode")
            editor.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        }
        // The new comfort slot from 10 pm to 11 pm joins the comfort slot before it, giving 6 am
        // to 11 pm. The last reduced slot shrinks to 11 pm to 12 am.
        assertEquals(listOf("Reduced mode 00:00 am - 6:00 am", "Comfort mode 6:00 am - 11:00 pm", "Reduced mode 11:00 pm - 12:00 am"), slots(monday))
        prog.findViewById<View>(R.id.btn_confirm_scheduling).performClick()
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkVertical).performClick()
        // Monday (day 1) now turns to reduced mode (temperature 0, left out) at 23:00.
        assertTrue(DemoApp.settles { "{\"days\":[1],\"slices\":[{},{\"from\":360,\"temp\":1},{\"from\":1380}]}" in StandInCloud.ask("v2/remote/timeProgs/$GW/ChZn1", USER) })
    }

    @Test
    fun holidayIsSetAndShownOnHome() {
        val home = DemoApp.signInAtTheStandIns(USER)
        DemoApp.tapOperatingMode(home, "Holiday")
        // The Holiday choice opens its screen directly, with no confirmation.
        val holiday = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        val picker = DemoApp.pickHolidayEnd(holiday)
        holiday.findViewById<View>(R.id.btnOk).performClick()
        // Setting the holiday returns to HomeActivity.
        assertEquals(HomeActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        // Home writes the end as day/month/year, unlike the cloud's year-month-day.
        val until = "%02d/%02d/%d".format(picker.dayOfMonth, picker.month + 1, picker.year)
        val date = "%d-%02d-%02d".format(picker.year, picker.month + 1, picker.dayOfMonth)
        // Both the switched-on flag and the expiry date must be present in the same reply.
        assertTrue(DemoApp.settles { "\"value\":1.0" in item("Holiday", 0) && "\"expiresOn\":\"$date" in item("Holiday", 0) })
        assertTrue(DemoApp.texts(home).toString(), DemoApp.settles { DemoApp.texts(home).contains(until) })
    }

    /** What the stand-in answers for the data item [id] of [zone] of the boiler. */
    private fun item(id: String, zone: Int) = StandInCloud.dataItem(GW, USER, id, zone)

    companion object {
        // USER is also imported by BsbBoilerTest and DhwHeatPumpTest.
        const val USER = "boiler@example.com"
        const val GW = "BOILER0001"

        /** Lets the app's queued operations finish, as the next test's app starts on the same database, then stops the app. */
        fun stopWhenTheQueueIsEmpty() {
            // The result is not checked: after at most 30 000 ms the app is stopped whether or not
            // the queue is empty.
            DemoApp.settles(30_000) { !GlobalContext.get().get<IAsyncOperationQueue>().anyPendingOperations() }
            StandInCloud.stop()
        }
    }
}
