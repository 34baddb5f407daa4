package com.mimerio.aristonnet.android.home

import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.zone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The boiler's operative mode, chosen from the home's drawer, shows on the home. Kept apart from BoilerHomeTest: the tests of one
 * class share one JVM and so the app's one Realm, and the zone changes made there hide the plant's summer notice.
 */
@RunWith(AppTestRunner::class)
class BoilerOperativeModeTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun operativeModeChosenInTheDrawerShowsOnHome() {
        val home = DemoApp.signIn()
        DemoApp.tapOperatingMode(home, "Summer")
        confirm("Proceed")
        val back = DemoApp.nextActivity()!!
        assertEquals(home.javaClass.name, back.component?.className)
        val zone = zone(home, 1).requireView()
        assertTrue(DemoApp.texts(zone).toString(), DemoApp.settles { DemoApp.texts(zone).contains("Plant summer mode") })
        // In summer the zone's set temperature can't be stepped.
        assertEquals(View.INVISIBLE, (zone.findViewById<View>(R.id.buttonIncrease).parent as View).visibility)
    }
}
