/*
 * Each test drives the app through DemoApp as a user would: it signs in, taps a view, and takes
 * the activity that tap started from DemoApp.nextActivity and DemoApp.open before asserting on its
 * views. Where a screen fills in after it opens, DemoApp.settles waits for the condition and gives
 * whether it came true. Two tests reach smart scheduling through
 * SmartFunctionsTest.openSmartFunctions or DemoApp.fromDrawer and go one screen deeper. The
 * notifications test also reads the preference back from StandInCloud with the same account it
 * signed in with. tearDown stops the demo app after every test.
 */
package com.mimerio.aristonnet.android.smart

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingConfidenceLevelActivity
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingNotificationActivity
import com.mimerio.aristonnet.android.ui.activities.WeatherProviderInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Screens that the smart functions and the home's forecast open: smart scheduling's learning level and push notifications, and the weather provider. */
@RunWith(AppTestRunner::class)
class SmartScreensTest {
    /**
     * Runs after each test, whether it passed or failed, so a signed-in app does not carry over
     * into the next test.
     */
    @After fun tearDown() = DemoApp.stop()

    @Test
    fun learningLevelOfSmartSchedulingIsHighlightedAndDescribed() {
        val functions = SmartFunctionsTest.openSmartFunctions(DemoApp.signIn())
        functions.findViewById<View>(R.id.lytSmartScheduling).performClick()
        val scheduling = DemoApp.open(DemoApp.nextActivity()!!)
        val subtitle = scheduling.findViewById<TextView>(R.id.txt_tab1_subtitle)
        // The subtitle fills in after the screen opens, so reading it at once could still give the
        // old text; assertTrue fails if the medium-level text never shows.
        assertTrue(DemoApp.settles { subtitle.text.toString() == "Pilot learning level medium" })

        scheduling.findViewById<View>(R.id.lyt_tab1_btn).performClick()
        val level = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(level is SmartSchedulingConfidenceLevelActivity)
        // The description must be the medium-level string, matching the subtitle checked above.
        assertEquals(level.getString(R.string.smartProgDescriptionMediumLevel), level.findViewById<TextView>(R.id.txtLevelDescription).text.toString())
        // The cast throws ClassCastException if a level's background is any drawable other than a
        // plain colour, which fails the test.
        fun colour(id: Int) = (level.findViewById<View>(id).background as ColorDrawable).color
        assertEquals(level.getColor(R.color.medium_level_learning), colour(R.id.txtMediumLevel))
        // Both levels pass only when distinct leaves a single disabled colour; if the high level
        // kept the medium colour, distinct would give two entries and the lists would differ.
        assertEquals(listOf(level.getColor(R.color.disabled_level_learning)), listOf(colour(R.id.txtLowLevel), colour(R.id.txtHighLevel)).distinct())
    }

    @Test
    fun weatherIconOpensTheProviderOfTheForecast() {
        val home = DemoApp.signIn()
        home.findViewById<View>(R.id.imgWeather).performClick()
        val info = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(info is WeatherProviderInfoActivity)
        // Of the two provider logos, only the OpenWeatherMap one may be visible.
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.imgOpenWeatherMap).visibility)
        assertEquals(View.GONE, info.findViewById<View>(R.id.imgWeatherUderground).visibility)
        // The first text found on the screen must be its weather information title.
        assertEquals(info.getString(R.string.weatherInformation), DemoApp.texts(info).first())
    }

    /** Smart scheduling's push notifications of the stand-in boiler are switched on, and the cloud keeps the preference. */
    @Test
    fun smartSchedulingNotificationsAreSwitchedOnAtTheCloud() {
        val home = DemoApp.switchPlant(DemoApp.signInAtTheStandIns("boiler@example.com"), "Boiler 2")
        val functions = DemoApp.fromDrawer(home, R.id.lytItemSmartFun)
        functions.findViewById<View>(R.id.lytSmartScheduling).performClick()
        val scheduling = DemoApp.open(DemoApp.nextActivity()!!)
        // The second tab's button opens the push notification settings.
        scheduling.findViewById<View>(R.id.lyt_tab2_btn).performClick()
        val notifications = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(notifications is SmartSchedulingNotificationActivity)
        val switch = notifications.findViewById<SwitchCompat>(R.id.btn_switch)
        // The switch takes taps once the screen has its first answer.
        DemoApp.settles { switch.hasOnClickListeners() }
        // The preference starts off, so the tap below can only switch it on.
        assertFalse(switch.isChecked)
        switch.performClick()
        // The cloud is checked before the switch: this waits until the plant's
        // smartComfortPreferences, fetched as the same user, hold notifyOnPrediction set to true.
        // Only then do the switch and its label have to show on.
        assertTrue(DemoApp.settles { "\"notifyOnPrediction\":true" in StandInCloud.ask("v2/remote/plants/BOILER0002/smartComfortPreferences", "boiler@example.com") })
        assertTrue(switch.isChecked)
        assertEquals(notifications.getString(R.string.on), notifications.findViewById<TextView>(R.id.txt_Switch).text.toString())
    }
}
