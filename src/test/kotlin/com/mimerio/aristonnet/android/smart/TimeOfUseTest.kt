package com.mimerio.aristonnet.android.smart

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.wifi.WifiWizardHost
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.infrastructures.TouService
import com.mimerio.aristonnet.infrastructures.WeekDayTou
import com.mimerio.aristonnet.android.ui.time_of_use.NewPlanTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.RatePlanTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.WiFiConfigTouActivity
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment.SuccessTouStepFragment
import com.mimerio.aristonnet.presentation.RatePlanTimeOfUseViewModel
import com.mimerio.aristonnet.time_of_use.SeasonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.net.URL
import java.util.Base64

/** Time-of-use rate plans, for a user the cloud signs in with the time-of-use role. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class TimeOfUseTest {

    /** The phone's part, as in the Wi-Fi wizard: the water heater's access point is where the wizard uploads a plan. */
    private val phone = WifiWizardHost()

    @After
    fun tearDown() = phone.stop()

    /**
     * Signs in at the stand-ins as the time-of-use user, the phone at home with location on (as the setup screen asks), and taps
     * through the setup screen to the rate plan screen.
     */
    private fun openRatePlan(): Activity {
        phone.phoneAtHome()
        val setup = DemoApp.signInAtTheStandIns("tou@example.com")
        // The stand-in that answers the time-of-use API is also the water heater's access point.
        phone.gatewayUrl = System.getProperty("app.touApiUrl")
        System.setProperty("app.gatewayUrl", phone.gatewayUrl)
        setup.findViewById<View>(R.id.btnConfigurePlan).performClick()
        val ratePlan = DemoApp.open(DemoApp.nextActivity()!!)
        // The screen loads the time-of-use API's locations, which its country card offers.
        val model = RatePlanTimeOfUseActivity::class.java.getDeclaredField("viewModel").apply { isAccessible = true }
            .get(ratePlan) as RatePlanTimeOfUseViewModel
        DemoApp.settles(30_000) { model.locations.isNotEmpty() }
        return ratePlan
    }

    @Test
    fun aPlanIsChosenFromTheStandInsLocationsAndPlans() {
        val ratePlan = openRatePlan()
        DemoApp.pickFromCard(ratePlan, R.id.cardCountry, "California")
        DemoApp.pickFromCard(ratePlan, R.id.cardUtility, "Coastal Power & Light")
        assertEquals("California", ratePlan.findViewById<TextView>(R.id.tvCountry).text.toString())
        assertEquals("Coastal Power & Light", ratePlan.findViewById<TextView>(R.id.tvUtility).text.toString())

        ratePlan.findViewById<View>(R.id.btnSearchForMyPlan).performClick()
        val plans = DemoApp.open(DemoApp.nextActivity()!!)
        val offered = listOf("Residential TOU-A", "Residential TOU-B")
        DemoApp.settles(30_000) { DemoApp.texts(plans) == offered }
        assertEquals(offered, DemoApp.texts(plans))

        DemoApp.tap(plans.window.decorView, "Residential TOU-B")
        val editor = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(editor is NewPlanTimeOfUseActivity)
        val shown = DemoApp.texts(editor)
        assertTrue(shown.toString(), shown.containsAll(listOf("00:00 - 16:00", "16:00 - 21:00", "00:00 - 23:59")))
        assertEquals(3, editor.findViewById<RecyclerView>(R.id.recyclerWeekDays).adapter!!.itemCount)
    }

    /** Opens the time picker behind [card] of the interval screen, turns it to [hour]:[minute] and confirms; gives what the picker kept. */
    private fun pickTime(interval: Activity, card: Int, hour: Int, minute: Int): String {
        interval.findViewById<View>(card).performClick()
        DemoApp.idle(300)
        val dialog = DemoApp.dialog()!!.window!!.decorView
        val picker = dialog.findViewById<TimePicker>(R.id.timePicker)
        picker.hour = hour
        picker.minute = minute
        val kept = "%02d:%02d".format(picker.hour, picker.minute)
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.idle(300)
        return kept
    }

    /** Adds a weekday interval in the open plan editor as a user does, and hands the interval screen's result back. */
    private fun addWeekdayInterval(editor: Activity, from: Pair<Int, Int>, to: Pair<Int, Int>, tariff: String) {
        editor.findViewById<View>(R.id.btnAddWeekDay).performClick()
        val intent = DemoApp.nextActivity()!!
        val interval = DemoApp.open(intent)
        pickTime(interval, R.id.cardFromHour, from.first, from.second)
        pickTime(interval, R.id.cardToHour, to.first, to.second)
        interval.findViewById<View>(R.id.cardTariff).performClick()
        val price = interval.findViewById<EditText>(R.id.tvTariffValue)
        price.setText(tariff)
        price.onEditorAction(EditorInfo.IME_ACTION_DONE)
        interval.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        assertTrue(interval.isFinishing)
        DemoApp.handBack(editor, intent, interval)
        DemoApp.idle(500)
    }

    /** From the rate plan screen, "Configure plan" and the explanation's start button open an empty plan editor. */
    private fun openNewPlan(ratePlan: Activity): Activity {
        ratePlan.findViewById<View>(R.id.btnConfigurePlan).performClick()
        val configure = DemoApp.open(DemoApp.nextActivity()!!)
        configure.findViewById<View>(R.id.btnStartSetPlan).performClick()
        return DemoApp.open(DemoApp.nextActivity()!!).also { assertTrue(it is NewPlanTimeOfUseActivity) }
    }

    /** On the season dates screen, opens one date's picker, picks its month in the bottom sheet (day 1 comes with it), saves, and hands the date back. */
    private fun pickSeasonDate(dates: Activity, card: Int, month: Int) {
        dates.findViewById<View>(card).performClick()
        val intent = DemoApp.nextActivity()!!
        val picker = DemoApp.open(intent)
        picker.findViewById<View>(R.id.cardMonth).performClick()
        DemoApp.idle(300)
        val sheet = DemoApp.dialog()!!.window!!.decorView
        DemoApp.tap(sheet, month.toString())
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.idle(300)
        picker.findViewById<View>(R.id.btnAddOrUpdateSeason).performClick()
        assertTrue(picker.isFinishing)
        DemoApp.handBack(dates, intent, picker)
        DemoApp.idle(300)
    }

    @Test
    fun aPlanIsCreatedWithASeasonAndTwoTimeIntervals() {
        // A new plan starts with its first season: its dates are set from "Edit".
        val editor = openNewPlan(openRatePlan())
        assertEquals(1, editor.findViewById<ViewPager>(R.id.seasonPager).adapter!!.count)
        editor.findViewById<View>(R.id.btnEditStartOrEndDate).performClick()
        val datesIntent = DemoApp.nextActivity()!!
        val dates = DemoApp.open(datesIntent)
        pickSeasonDate(dates, R.id.cardStartDate, 2)
        pickSeasonDate(dates, R.id.cardEndDate, 5)
        dates.findViewById<View>(R.id.btnConfirmDates).performClick()
        DemoApp.handBack(editor, datesIntent, dates)
        DemoApp.idle(500)

        addWeekdayInterval(editor, 6 to 0, 12 to 0, "0.150")
        addWeekdayInterval(editor, 12 to 1, 22 to 30, "0.300")

        val shown = DemoApp.texts(editor)
        assertTrue(shown.toString(), shown.containsAll(listOf("06:00 - 12:00", "0,150$", "12:01 - 22:30", "0,300$")))
        assertTrue(shown.toString(), shown.any { it.contains("01/02") && it.contains("01/05") })
        assertEquals(2, editor.findViewById<RecyclerView>(R.id.recyclerWeekDays).adapter!!.itemCount)

        // Upload: the app tells that the missing intervals are filled, then asks to confirm.
        val upload = editor.findViewById<View>(R.id.btnUpload)
        assertTrue(upload.isEnabled)
        upload.performClick()
        DemoApp.idle(300)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupCloseConfigurePopupTitleConfirm))
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupConfirmUploadButtonConfirm))
        // Saved: the time-of-use Wi-Fi wizard finds the water heater's access point and uploads the plan to it.
        ShadowChoreographer.setPaused(true) // the scanning screen's endless animation must not keep the looper busy
        val wizard = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(wizard is WiFiConfigTouActivity)
        wizard.findViewById<View>(R.id.btnStartScanNext).performClick()
        phone.joinAccessPointWhenAsked("ATG_REM4_F0AD4E0A1B2C")
        assertTrue(DemoApp.texts(wizard).toString(), DemoApp.settles(40_000) { phone.screen(wizard as FragmentActivity) is SuccessTouStepFragment })

        // The water heater keeps the plan as sent: the seasons' protobuf in Base64, with dates as month * 256 + day, times in
        // minutes of the day and prices in thousandths.
        val kept = Regex("\"tariffs\":\"([^\"]*)\"").find(URL("${phone.gatewayUrl}/info").readText())!!.groupValues[1]
        val season = SeasonArray.ADAPTER.decode(Base64.getDecoder().decode(kept)).data_.single()
        assertEquals(listOf(2 * 256 + 1, 5 * 256 + 1), listOf(season.startSeason, season.endSeason))
        assertEquals(listOf(Triple(360, 720, 150), Triple(721, 1350, 300)), season.weekday.map { Triple(it.start, it.end, it.price) })
    }

    @Test
    fun aPriceIsSentInWholeThousandths() {
        // 1.005 times 1000 lands just below 1005 in floating point.
        val season = SeasonTou().apply {
            startDay = 1; startMonth = 2; endDay = 1; endMonth = 5
            weekDays = mutableListOf(WeekDayTou().apply { tariff = 1.005; startTotalMinutes = 360.0; endTotalMinutes = 720.0 })
        }
        val sent = SeasonArray.ADAPTER.decode(Base64.getDecoder().decode(TouService().getBase64FromTouObject(listOf(season)))).data_.single()
        assertEquals(1005, sent.weekday.single().price)
    }

    @Test
    fun anIntervalEndingBeforeItsStartIsRefused() {
        val editor = openNewPlan(openRatePlan())
        editor.findViewById<View>(R.id.btnAddWeekDay).performClick()
        val interval = DemoApp.open(DemoApp.nextActivity()!!)
        assertEquals("10:00", pickTime(interval, R.id.cardFromHour, 10, 0))

        // The end picker will not go below one minute after the start.
        assertEquals("10:01", pickTime(interval, R.id.cardToHour, 8, 0))
        assertEquals("10:01", interval.findViewById<TextView>(R.id.tvToHourTime).text.toString())
    }

    /** Android recreates the interval screen (a rotation) while a time picker is open: the picker cannot report to it, and closes. */
    @Test
    fun anIntervalScreenRecreatedWithItsTimePickerOpenClosesThePicker() {
        val editor = openNewPlan(openRatePlan())
        editor.findViewById<View>(R.id.btnAddWeekDay).performClick()
        val interval = DemoApp.open(DemoApp.nextActivity()!!)
        interval.findViewById<View>(R.id.cardFromHour).performClick()
        DemoApp.idle(300)
        val again = DemoApp.controllerOf(interval).recreate().get() as FragmentActivity
        DemoApp.idle(300)
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("TimePickerDialogFragment"))
    }

    @Test
    fun anIntervalStartingAtMinute59EndsInTheNextHour() {
        val editor = openNewPlan(openRatePlan())
        editor.findViewById<View>(R.id.btnAddWeekDay).performClick()
        val interval = DemoApp.open(DemoApp.nextActivity()!!)
        assertEquals("10:59", pickTime(interval, R.id.cardFromHour, 10, 59))

        // One minute after 10:59 is 11:00: an end of 10:00 is not kept.
        assertEquals("11:00", pickTime(interval, R.id.cardToHour, 10, 0))
    }

    @Test
    fun anIntervalTouchingAnotherReplacesIt() {
        val editor = openNewPlan(openRatePlan())
        addWeekdayInterval(editor, 6 to 0, 12 to 0, "0.150")
        addWeekdayInterval(editor, 12 to 0, 14 to 0, "0.300")

        val shown = DemoApp.texts(editor)
        assertTrue(shown.toString(), shown.contains("12:00 - 14:00") && !shown.contains("06:00 - 12:00"))
        assertEquals(1, editor.findViewById<RecyclerView>(R.id.recyclerWeekDays).adapter!!.itemCount)
    }
}
