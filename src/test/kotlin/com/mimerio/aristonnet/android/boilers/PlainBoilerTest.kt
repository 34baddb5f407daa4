package com.mimerio.aristonnet.android.boilers

import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.zone
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The stand-in cloud's plain boiler (BOILER0001, the first plant of boiler@example.com) on HomeActivity, through the remote proxies. */
@RunWith(AppTestRunner::class)
class PlainBoilerTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun homeShowsTheZoneOfTheCloud() {
        val home = DemoApp.signInAtTheStandIns(USER)
        assertEquals(HomeActivity::class.java, home.javaClass)
        val zone = zone(home, 1).requireView()
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { "Active program" in DemoApp.texts(zone) })
        assertEquals("19", zone.findViewById<TextView>(R.id.txtIntegerPart).text.toString())
        assertTrue(DemoApp.texts(zone).contains("12 °C"))
    }

    companion object {
        const val USER = "boiler@example.com"
    }
}
