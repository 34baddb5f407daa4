/*
 * Drives the Bsb plant's home zone page and the drawer screens it reaches, and checks each change
 * both on screen and in what StandInCloud reports for gateway GW. Each test starts from home(),
 * which signs in and switches plant. It then acts on views found by id or by shown text. Finally
 * it asserts through DemoApp.settles that the JSON from StandInCloud.ask holds an expected
 * fragment, because the app sends its writes through a queue. zone() waits for BsbHomeZoneFragment
 * before any test touches the zone page, and tearDown drains that queue before stopping.
 */
package com.mimerio.aristonnet.android.boilers

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.stopWhenTheQueueIsEmpty
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.ui.activities.BsbChooseTemperatureActivity
import com.mimerio.aristonnet.android.ui.activities.BsbDhwActivity
import com.mimerio.aristonnet.android.ui.activities.BsbHolidayActivity
import com.mimerio.aristonnet.android.ui.activities.BsbHolidayListActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.ui.activities.BsbPlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.ZoneListActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.BsbHomeTutorialActivity
import com.mimerio.aristonnet.android.ui.fragment.BsbHomeZoneFragment
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The stand-in cloud's Bsb boiler (BSB0001, chosen in the drawer's plant list): its home, BsbHomeZoneFragment, and its drawer's screens. */
@RunWith(AppTestRunner::class)
class BsbBoilerTest {

    /**
     * Runs after every test, failed ones included. The helper comes from PlainBoilerTest's
     * companion, so both classes end their tests the same way.
     */
    @After
    fun tearDown() = stopWhenTheQueueIsEmpty()

    @Test
    fun homeShowsTheBsbZoneOfTheCloud() {
        val home = home()
        // The zone lookups below only work on HomeActivity, so the plant switch must land there.
        assertEquals(HomeActivity::class.java, home.javaClass)
        val zone = zone(home)
        // The first argument is the failure message: the zone's texts at assert time, so a timeout
        // shows what was on screen.
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { "9 °C" in DemoApp.texts(zone) })
        // This reads once with no wait. It relies on the wait above, which shows the zone's data
        // has arrived.
        assertEquals("20", zone.findViewById<TextView>(R.id.txtIntegerPart).text.toString())
        // The zone is in comfort mode, so no program or holiday notice shows.
        assertFalse(DemoApp.texts(zone).any { it.startsWith("Active") })
    }

    @Test
    fun comfortTemperatureRaisedWithThePlusButton() {
        // The cast gives access to supportFragmentManager, which plain Activity lacks.
        val home = home() as FragmentActivity
        val zone = zone(home)
        // The plus button steps from the comfort set point the app has from the cloud (21°).
        val page = home.supportFragmentManager.fragments.filterIsInstance<BsbHomeZoneFragment>().single()
        // The wait here (30 000 ms) is longer than the default. Clicking before the knob reads
        // 21.0° would step from an unloaded value, and the 21.5 below would not follow.
        assertTrue(DemoApp.settles(30_000) { knob(page.requireView()) == "21.0°" })
        zone.findViewById<View>(R.id.buttonIncrease).performClick()
        // Traced: 21.0 plus one step of 0.5 gives 21.5, which must show as chComfTemp of zone 1.
        // The match is on a substring, so a longer value starting with 21.5 also passes.
        assertTrue(DemoApp.settles { "\"chComfTemp\":{\"value\":21.5" in StandInCloud.ask("v2/remote/bsbZones/$GW/1", USER) })
    }

    @Test
    fun autoModeChosenOnHomeShowsTheProgram() {
        val zone = zone(home())
        zone.findViewById<View>(R.id.imgAuto).performClick()
        // The short idle lets the confirmation appear before confirm() answers it.
        DemoApp.idle(300)
        confirm()
        // After choosing auto, the zone's mode must read 1. The fragment must match exactly, so a
        // change in allowedOptions or field order fails it.
        assertTrue(DemoApp.settles { "\"mode\":{\"allowedOptions\":[0,1,2,3],\"value\":1}" in StandInCloud.ask("v2/remote/bsbZones/$GW/1", USER) })
        // The program notice shows only once the new mode reaches the app, hence the second wait.
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { "Active program" in DemoApp.texts(zone) })
    }

    @Test
    fun hotWaterComfortTemperatureIsSaved() {
        val dhw = DemoApp.fromDrawer(home(), R.id.lytDhwSettings)
        assertEquals(BsbDhwActivity::class.java, dhw.javaClass)
        val temp = dhw.findViewById<TextView>(R.id.txtAccordionTemp)
        // Waiting for the starting 55 shows the screen holds cloud data before it is changed.
        assertTrue(temp.text.toString(), DemoApp.settles { temp.text.toString() == "55" })
        dhw.findViewById<View>(R.id.lytAccordionTempTitle).performClick()
        // The title click fires an intent. It is opened here as an activity so the test can drive
        // the temperature chooser.
        val choose = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        assertEquals(BsbChooseTemperatureActivity::class.java, choose.javaClass)
        // Choosing the comfort card first makes the picked 60 apply to the comfort temperature.
        choose.findViewById<View>(R.id.comfortCard).findViewById<View>(R.id.cardSelector).performClick()
        pick(choose, "60")
        choose.findViewById<View>(R.id.btnConfirm).performClick()
        // The hot-water comfort value lives in the plant data record, not a zone record, and must
        // read 60.0.
        assertTrue(DemoApp.settles { "\"dhwComfTemp\":{\"value\":60.0" in StandInCloud.ask("v2/remote/bsbPlantData/$GW", USER) })
        // This is the same TextView read before, so it must update without the screen being
        // reopened.
        assertTrue(DemoApp.settles { temp.text.toString() == "60" })
    }

    @Test
    fun zoneRenamedInPlantSettings() {
        val settings = DemoApp.fromDrawer(home(), R.id.lytPlantSettings)
        assertEquals(BsbPlantSettingsActivity::class.java, settings.javaClass)
        settings.findViewById<View>(R.id.lytZonesName).performClick()
        val zones = DemoApp.open(DemoApp.nextActivity()!!)
        assertEquals(ZoneListActivity::class.java, zones.javaClass)
        // The zone row is found by its text, so a zone already renamed would not match.
        DemoApp.tap(zones.window.decorView, "Zone 1")
        // The intent is kept because handBack needs it, with the input activity, to deliver the
        // result to the zone list.
        val intent = DemoApp.nextActivity()!!
        val input = DemoApp.open(intent)
        input.findViewById<EditText>(R.id.edtInput).setText("Living")
        input.findViewById<View>(R.id.btnOk).performClick()
        // Without handing the result back, the zone list never receives the new name.
        DemoApp.handBack(zones, intent, input)
        assertTrue(DemoApp.settles { "\"name\":\"Living\"" in StandInCloud.ask("v2/remote/plants/$GW/features", USER) })
        assertTrue(DemoApp.texts(zones).toString(), DemoApp.settles { "Living" in DemoApp.texts(zones) })
    }

    @Test
    fun holidayIsSetFromTheHolidayList() {
        val list = DemoApp.fromDrawer(home(), R.id.lytBsbHolidays)
        assertEquals(BsbHolidayListActivity::class.java, list.javaClass)
        // The row is found by its text, so a zone already renamed would not match.
        DemoApp.tap(list.window.decorView, "Holiday for Zone 1")
        val holiday = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        assertEquals(BsbHolidayActivity::class.java, holiday.javaClass)
        // The returned picker gives the chosen end day. Its month is zero-based, hence the + 1 in
        // both formats below.
        val picker = DemoApp.pickHolidayEnd(holiday)
        holiday.findViewById<View>(R.id.btnOk).performClick()
        DemoApp.idle(300)
        // The zone is not on its program: the app asks first.
        confirm()
        // Example: month index 0 and day 5 give "-01-05" after the year.
        val date = "%d-%02d-%02d".format(picker.year, picker.month + 1, picker.dayOfMonth)
        // Only the day is checked: the "to" field must start with the date followed by T, and the
        // time after it may be anything.
        assertTrue(DemoApp.settles { "\"to\":\"${date}T" in StandInCloud.ask("v2/remote/bsbHolidays/$GW/1", USER) })
        // Pausing and restarting the list gives it the chance to show the new holiday.
        StandInCloud.comeBackTo(list)
        // The list writes month/day/year, unlike the cloud's year-month-day.
        val until = "Active until %02d/%02d/%d".format(picker.month + 1, picker.dayOfMonth, picker.year)
        assertTrue(DemoApp.texts(list).toString(), DemoApp.settles { until in DemoApp.texts(list) })
    }

    @Test
    fun tutorialOpensOverTheBsbHome() {
        val home = home()
        // Called only for its wait, so the tutorial icon is clicked once the zone page exists.
        zone(home)
        home.findViewById<View>(R.id.icoTutorial).performClick()
        val tutorial = DemoApp.open(DemoApp.nextActivity()!!)
        assertEquals(BsbHomeTutorialActivity::class.java, tutorial.javaClass)
        // One tap on the tutorial's main view must finish it.
        tutorial.findViewById<View>(R.id.mainView).performClick()
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun programReducedTemperatureIsSaved() {
        // With no hot-water program, the drawer opens the zone's program.
        val prog = DemoApp.fromDrawer(home(), R.id.lytItemTimeProg) as FragmentActivity
        assertEquals(TimeProgrammingActivity::class.java, prog.javaClass)
        // 17°C must show, which proves the program has loaded before it is edited.
        assertTrue(DemoApp.settles { "17°C" in DemoApp.texts(prog) })
        prog.findViewById<View>(R.id.cv_ridotta).performClick()
        DemoApp.idle(300)
        // The !! fails the test at once if no dialog opened.
        val popup = DemoApp.dialog()!!
        popup.findViewById<View>(R.id.txtTemp).performClick()
        DemoApp.idle(300)
        // The temperature list sits in a bottom sheet found by its tag.
        val sheet = prog.supportFragmentManager.findFragmentByTag("TemperatureBottomSheet") as DialogFragment
        // DemoApp.layOut is given 1920 so the rows become child views. Without layout, childCount
        // stays 0 and the first { } below throws NoSuchElementException.
        val temps = sheet.dialog!!.findViewById<RecyclerView>(R.id.tempsListView).also { DemoApp.layOut(it, 1920) }
        (0 until temps.childCount).map { temps.getChildAt(it) }.first { "16°C" in DemoApp.texts(it) }.findViewById<View>(R.id.btnTemperature).performClick()
        DemoApp.idle(300)
        popup.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.idle(300)
        // Confirming the schedule raises a dialog, and its OK button sends the program.
        prog.findViewById<View>(R.id.btn_confirm_scheduling).performClick()
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkVertical).performClick()
        // The new reduced value reaches zone 1 as chRedTemp 16.0.
        assertTrue(DemoApp.settles { "\"chRedTemp\":{\"value\":16.0" in StandInCloud.ask("v2/remote/bsbZones/$GW/1", USER) })
    }

    /**
     * Every test in this class starts here, on the plant listed as "Bsb boiler".
     */
    private fun home(): Activity = DemoApp.switchPlant(DemoApp.signInAtTheStandIns(USER), "Bsb boiler")

    /** The zone page of the Bsb home, once the home shows it. */
    private fun zone(home: Activity): View {
        val fragments = (home as FragmentActivity).supportFragmentManager
        // The message lists the activity class, its fragments and its texts, so a timeout shows
        // where the app ended up.
        assertTrue("${home.javaClass} ${fragments.fragments} ${DemoApp.texts(home)}", DemoApp.settles { fragments.fragments.any { it is BsbHomeZoneFragment } })
        // single() throws if there is no zone fragment or more than one.
        return fragments.fragments.filterIsInstance<BsbHomeZoneFragment>().single().requireView()
    }

    companion object {
        /**
         * This gateway id is part of every cloud path the tests query.
         */
        const val GW = "BSB0001"
    }
}
