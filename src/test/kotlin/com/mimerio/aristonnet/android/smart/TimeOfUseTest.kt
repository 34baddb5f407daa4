package com.mimerio.aristonnet.android.smart

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.wifi.WifiWizardHost
import com.mimerio.aristonnet.android.ui.time_of_use.NewPlanTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.RatePlanTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.WiFiConfigTouActivity
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.presentation.RatePlanTimeOfUseViewModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.SuccessTouStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import server.DeviceAndWebStandIns
import java.net.URL

/** Time-of-use rate plans, for a user the cloud signs in with the time-of-use role. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class TimeOfUseTest {

    private var touUrl = ""

    @After
    fun tearDown() {
        listOf("app.touAuthUrl", "app.touApiUrl").forEach { System.clearProperty(it) }
        // Uploading a plan creates the Wi-Fi wizard it runs in.
        WiFiConfigWizard.current = null
        DemoApp.stop()
    }

    /** Starts the cloud and time-of-use stand-ins, points the app at them, and signs in as the time-of-use user. */
    private fun signInAsTouUser(): Activity {
        DemoApp.startStandInCloud()
        val tou = DemoApp.freePort()
        DeviceAndWebStandIns.main(arrayOf(tou.toString()))
        System.setProperty("app.touAuthUrl", "http://localhost:$tou")
        System.setProperty("app.touApiUrl", "http://localhost:$tou")
        System.setProperty("app.gatewayUrl", "http://localhost:$tou")
        touUrl = "http://localhost:$tou"
        wifiManager().isWifiEnabled = true
        joinWifi("HomeNetwork", "11:22:33:44:55:66")
        return DemoApp.signIn("tou@example.com", "password")
    }

    private fun wifiManager() = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)

    private fun joinWifi(ssid: String, bssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("\"$ssid\"")
        shadowOf(info).setBSSID(bssid)
        shadowOf(info).setMacAddress(bssid)
        shadowOf(wifiManager()).setConnectionInfo(info)
    }

    /** The phone's part while the wizard scans: the water heater's access point is in sight, and the phone joins it when the app asks. */
    private fun seeAndJoinAccessPoint(ssid: String) {
        shadowOf(wifiManager()).setScanResults(listOf(ScanResult().apply {
            @Suppress("DEPRECATION")
            SSID = ssid
            level = -40
            capabilities = "[WPA2-PSK-CCMP][ESS]"
        }))
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(cm).networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) {
            DemoApp.idle(300)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        }
        joinWifi(ssid, "F0:AD:4E:0A:1B:2C")
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(100)) }
    }

    /** Signs in as the time-of-use user and taps through the setup screen to the rate plan screen. */
    private fun openRatePlan(): Activity {
        val setup = signInAsTouUser()
        // The phone's part: location on and its permission granted, as the setup screen asks.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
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
        DemoApp.idle(1000)
        seeAndJoinAccessPoint("ATG_REM4_F0AD4E0A1B2C")
        val deadline = System.currentTimeMillis() + 40_000
        while (WiFiConfigWizard.current?.currentStep !is SuccessTouStep && System.currentTimeMillis() < deadline) DemoApp.idle(300)
        assertTrue(DemoApp.texts(wizard).toString(), WiFiConfigWizard.current?.currentStep is SuccessTouStep)

        val kept = Regex("\"tariffs\":\"([^\"]*)\"").find(URL("$touUrl/info").readText())!!.groupValues[1]
        val season = GlobalContext.get().get<ITouService>().getTouObjectFromBase64(kept)!!.single()
        assertEquals(listOf(1, 2, 1, 5), listOf(season.startDay, season.startMonth, season.endDay, season.endMonth))
        assertEquals(listOf(360.0 to 720.0, 721.0 to 1350.0), season.weekDays.map { it.startTotalMinutes to it.endTotalMinutes })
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
