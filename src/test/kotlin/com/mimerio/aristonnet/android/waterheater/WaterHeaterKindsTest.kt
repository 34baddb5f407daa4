package com.mimerio.aristonnet.android.waterheater

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.raise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in cloud's water heaters of the Med (smart-plug user), Se and Slp (time-of-use owner) kinds, from their homes: a new
 * temperature and the off switch reach the cloud, which keeps them, and the home shows them when the app starts again.
 */
@RunWith(AppTestRunner::class)
class WaterHeaterKindsTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun medKeepsANewTemperatureAndTheOffSwitch() = keeps("plug@example.com", "medPlantData/PLUG0001", "reqTemp")

    @Test
    fun seKeepsANewTemperatureAndTheOffSwitch() = keeps("se@example.com", "sePlantData/SE0001", "reqTemp")

    @Test
    fun slpKeepsANewTemperatureAndTheOffSwitch() = keeps("us@example.com", "slpPlantData/TOU0001", "comfortTemp")

    /**
     * Signs in as [user], raises the temperature one degree with the home's + and switches the heater off: the stand-in keeps
     * both (in its plant data at v2/velis/[plantData], the temperature as [field]). Started again, the app's home reads them
     * back: the water at the new temperature (the stand-in heats at once) and the heater off.
     */
    private fun keeps(user: String, plantData: String, field: String) {
        val home = DemoApp.signInAtTheStandIns(user)
        if (user == "plug@example.com") {
            // The smart plug's cancellation, left half done, is offered first.
            check(DemoApp.settles { DemoApp.dialog() != null }) { "no question on ${DemoApp.texts(home)}" }
            confirm(home.getString(R.string.dontShowAgain))
        }
        check(DemoApp.settles { knob(home) != null }) { "no knob on ${DemoApp.texts(home)}" }
        val set = knob(home)!!.toInt() + 1
        assertTrue(raise(home) { "\"$field\":$set.0" in StandInCloud.ask("v2/velis/$plantData", user) })
        home.findViewById<View>(R.id.btnOnOff).performClick()
        confirm()
        assertTrue(DemoApp.settles { "\"on\":false" in StandInCloud.ask("v2/velis/$plantData", user) })

        val again = MedPowerButtonsTest.restart()
        val water = again.findViewById<TextView>(R.id.txtIntegerPart)
        assertTrue(water.text.toString(), DemoApp.settles { water.text.toString() == "$set" })
        assertEquals(R.drawable.off_velis, shadowOf(again.findViewById<ImageView>(R.id.btnOnOff).drawable).createdFromResId)
    }
}
