package com.mimerio.aristonnet.android.hotwater

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.openDay
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.slots
import com.mimerio.aristonnet.android.ui.time_programming.AddOrEditTimeSlotProgramming
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.helpers.TimeSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The stand-in water heater's weekly shower program, reached from the home drawer: showers added to a day, saved to the cloud, and the day's limit. */
@RunWith(AppTestRunner::class)
class VelisShowerProgramTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun showerAddedToADayIsShownAndSentToTheCloud() {
        val prog = openShowerProgram()
        // A shower program has no comfort and reduced temperatures to show.
        assertFalse(DemoApp.texts(prog).toString(), DemoApp.texts(prog).any { it == "Comfort" || it == "Reduced" })
        val monday = openDay(prog, "Monday")
        assertShows(monday, emptyList())
        addShower(prog, monday, "7:00 am", "2 showers")
        assertShows(monday, listOf("Showers 7:00 am 2"))
        // A shower has no temperature (-1): the day's bar shows none.
        assertFalse(DemoApp.texts(monday).toString(), DemoApp.texts(monday).any { it.endsWith("°") })

        prog.findViewById<View>(R.id.btn_confirm_scheduling).performClick()
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkVertical).performClick()
        val monday7am = "{\"days\":[1],\"shws\":[{\"time\":\"07:00:00\",\"qty\":2"
        assertTrue(DemoApp.settles { monday7am in StandInCloud.ask("v2/velis/timeProgs/STANDIN0001") })
    }

    @Test
    fun showerAtTheSameTimeReplacesTheFirstAndAThirdIsRefused() {
        val prog = openShowerProgram()
        val monday = openDay(prog, "Monday")
        addShower(prog, monday, "7:00 am", "2 showers")
        addShower(prog, monday, "7:00 am", "3 showers")
        assertShows(monday, listOf("Showers 7:00 am 3"))
        addShower(prog, monday, "8:00 am", "1 showers")
        assertShows(monday, listOf("Showers 7:00 am 3", "Showers 8:00 am 1"))

        monday.findViewById<View>(R.id.btnAddTimeSlot).performClick()
        DemoApp.idle(300)
        assertEquals(emptyList<Any>(), editorsStarted(prog))
        val refusal = DemoApp.texts(DemoApp.dialog()!!.window!!.decorView)
        assertEquals(listOf("Max scheduling time", "Max scheduling time."), refusal.take(2))
    }

    @Test
    fun programTheCloudHasNoneOfOpensEmptyWithoutAnError() {
        val home = StandInCloud.signIn()
        // The cloud holds no program for the heater: it answers null.
        StandInCloud.ask("v2/velis/timeProgs/STANDIN0001", body = "null")
        val prog = DemoApp.fromDrawer(home, R.id.lytItemTimeProg) as FragmentActivity
        assertShows(openDay(prog, "Monday"), emptyList())
        assertFalse(DemoApp.settles(3000) { prog.supportFragmentManager.findFragmentByTag("operationErrorDialog") != null })
    }

    /** Showers at the same time and count are the same entry whatever temperature each carries, so they hash alike. */
    @Test
    fun equalShowersWithDifferentTemperaturesHashAlike() {
        fun shower(temp: Double) = ScheduledShowers().apply { timeOfDay = TimeSpan(7, 0, 0); quantity = 2; temperature = temp }
        assertEquals(shower(40.0), shower(45.0))
        assertTrue(shower(45.0) in hashSetOf(shower(40.0)))
    }

    private fun openShowerProgram() = DemoApp.fromDrawer(StandInCloud.signIn(), R.id.lytItemTimeProg) as FragmentActivity

    /** Taps the day's add button, picks [time] and [showers] in the shower editor, saves, and hands its result back. */
    private fun addShower(prog: FragmentActivity, day: View, time: String, showers: String) {
        day.findViewById<View>(R.id.btnAddTimeSlot).performClick()
        val request = editorsStarted(prog).single()
        val editor = DemoApp.open(request.intent) as FragmentActivity
        editor.findViewById<View>(R.id.cardFromHour).performClick()
        pick(editor, time)
        editor.findViewById<View>(R.id.cardTemp).performClick()
        pick(editor, showers)
        editor.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        DemoApp.handBack(prog, request.intent, editor)
    }

    /** The shower editors [prog] started for a result since last asked (it may also start its loading screen). */
    private fun editorsStarted(prog: FragmentActivity) = generateSequence { shadowOf(prog).nextStartedActivityForResult }
        .filter { it.intent.component?.className == AddOrEditTimeSlotProgramming::class.java.name }.toList()

    /** Asserts that the day's rows come to show [expected], each as "Showers time count". */
    private fun assertShows(day: View, expected: List<String>) {
        DemoApp.settles { slots(day) == expected }
        assertEquals(expected, slots(day))
    }
}
