package com.mimerio.aristonnet.android.waterheater

import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The stand-in cloud's water heater, from its home: showers, on/off, ECO and night mode sent to the cloud, which keeps them. */
@RunWith(AppTestRunner::class)
class StandInWaterHeaterHomeTest {

    @After
    fun tearDown() = StandInCloud.stop()

    private fun plantData() = StandInCloud.ask("v2/velis/plantData/STANDIN0001")

    @Test
    fun showerAddedOnTheKnobIsKept() {
        val home = StandInCloud.signIn()
        StandInCloud.addShowers(home, 1)
        assertTrue(DemoApp.texts(home).toString(), DemoApp.settles { "3/4" in DemoApp.texts(home) })
    }

    @Test
    fun switchedOffIsKept() {
        val home = StandInCloud.signIn()
        home.findViewById<View>(R.id.btnOnOff).performClick()
        confirm()
        assertTrue(plantData(), DemoApp.settles { "\"on\":false" in plantData() })
    }

    @Test
    fun ecoSwitchedOnIsKept() {
        val home = StandInCloud.signIn()
        home.findViewById<View>(R.id.btnEco).performClick()
        confirm()
        assertTrue(plantData(), DemoApp.settles { "\"eco\":true" in plantData() })
        // Read once, right after the cloud keeps ECO, with no waiting for the label.
        assertTrue(DemoApp.texts(home).toString(), "Hot water eco mode" in DemoApp.texts(home))
    }

    @Test
    fun nightModeIsKept() {
        val home = StandInCloud.signIn()
        home.findViewById<View>(R.id.btnNight).performClick()
        confirm()
        // Night is mode 8.
        assertTrue(plantData(), DemoApp.settles { "\"mode\":8" in plantData() })
    }
}
