package com.mimerio.aristonnet.android.firstrun

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.openConsumption
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.signInWithHomeEnergyManagement
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.PrivacyUserActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiGdprTermCondActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** What a first sign-in asks before the plant (terms to accept, by country or role) and the loading cover, at the stand-in cloud. */
@RunWith(AppTestRunner::class)
class FirstRunTest {
    @After fun tearDown() = StandInCloud.stop()

    @Test
    fun aUserInChinaAcceptsTheCountrysConditionsOnce() {
        DemoApp.startStandInCloud()
        val privacy = DemoApp.signIn("china@example.com", "password")
        assertTrue(privacy is PrivacyUserActivity)

        // Both conditions must be ticked.
        privacy.findViewById<CheckBox>(R.id.checkBox1).performClick()
        privacy.findViewById<View>(R.id.btnNext).performClick()
        assertNull(DemoApp.nextActivity(1000))
        privacy.findViewById<CheckBox>(R.id.checkBox2).performClick()
        privacy.findViewById<View>(R.id.btnNext).performClick()

        // The app starts again from the splash screen, which now goes on past the conditions.
        assertTrue(DemoApp.open(DemoApp.nextActivity()!!) is SplashScreenActivity)
        assertFalse(DemoApp.open(DemoApp.nextActivity(30_000)!!) is PrivacyUserActivity)
        assertTrue(StandInCloud.signInAnswer("china@example.com").contains("\"AcceptCountrySpecificTermsAndConds\":true"))
    }

    @Test
    fun aCommercialUserAcceptsTheGdprTermsOnceAndGoesOnToTheWifiSetUp() {
        DemoApp.startStandInCloud()
        val terms = DemoApp.signIn("comm@example.com", "password")
        assertTrue(terms is WifiGdprTermCondActivity)
        val next = terms.findViewById<View>(R.id.btnContinue)
        assertFalse(next.isEnabled)

        terms.findViewById<CheckBox>(R.id.cbCommUserTermsAndCondCheckBox).performClick()
        next.performClick()
        assertTrue(DemoApp.open(DemoApp.nextActivity()!!) is WifiCfgLandingPageActivity)
        assertTrue(StandInCloud.signInAnswer("comm@example.com").contains("\"AcceptTermsAndCondsOfGdpr\":true"))

        // Started again, the app goes straight to the Wi-Fi set-up.
        DemoApp.open(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        assertTrue(DemoApp.open(DemoApp.nextActivity(30_000)!!) is WifiCfgLandingPageActivity)
    }

    @Test
    fun theLoadingCoverShowsWhilePeakManagementLoadsAndThenCloses() {
        val consumption = openConsumption(signInWithHomeEnergyManagement())
        consumption.findViewById<View>(R.id.cardPeakManagement).performClick()
        val peak = StandInCloud.open(DemoApp.nextActivity()!!)

        // While it loads the screen asks for the cover, and once loaded asks it to go (quit): both reach LoadingActivity.
        val asked = mutableListOf<Intent>()
        while (asked.size < 2) asked += DemoApp.nextActivity(loading = true) ?: break
        val cover = DemoApp.open(asked.single { !it.getBooleanExtra("quit", true) })
        assertTrue(cover is LoadingActivity)
        assertFalse(cover.isFinishing)
        // As on a phone, the second request reaches the cover on top (SINGLE_TOP), which closes.
        DemoApp.controllerOf(cover).newIntent(asked.single { it.getBooleanExtra("quit", false) })
        assertTrue(cover.isFinishing)
        assertEquals(View.VISIBLE, peak.findViewById<View>(R.id.mainLyt).visibility)
    }
}
