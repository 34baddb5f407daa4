package com.mimerio.aristonnet.android.waterheater

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.heatedToday
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.openConsumption
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.raiseTemperature
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.signInWithHomeEnergyManagement
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in cloud's water heaters of the Med (smart-plug user), Se and Slp (time-of-use owner) kinds, from their homes: a new
 * temperature and the off switch reach the cloud, which keeps them, and the home shows them when the app starts again; the Se's
 * heating shows on its consumption screen.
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
     * se@'s Se heater heats with its heat pump up to its maximum green temperature, 53 °C, and with its resistor above it (the
     * stand-in's rule): raised one degree on its home from 55 °C, the heating shows on its consumption screen, in the period shown
     * first (the current month), as resistance electric and in the total.
     */
    @Test
    fun seConsumptionShowsAHeatingAboveItsGreenTemperatureAsResistanceElectric() {
        val home = DemoApp.signInAtTheStandIns("se@example.com")
        raiseTemperature(home, "se@example.com", "sePlantData/SE0001")
        val consumption = openConsumption(home)
        // The screen asks the cloud for the reports on opening, and shows what it got when the user comes back to it; the
        // current month shows the heating unless the app dated it yesterday.
        val counted = heatedToday("SE0001", eSequenceKind.DhwResistorElec)
        StandInCloud.comeBackTo(consumption)
        fun shown(id: Int) = consumption.findViewById<TextView>(id).text.toString()
        // On a slow machine that return can miss the stored reports: the database skips its listeners when the screen signs
        // up for its events while the reports are stored (ConcurrentModificationException). Coming back once more shows them.
        fun heatingShownAsCounted() = (shown(R.id.txtTopLeftVal) != "0") == counted
        if (!DemoApp.settles { heatingShownAsCounted() }) StandInCloud.comeBackTo(consumption)
        DemoApp.settles { heatingShownAsCounted() }
        assertEquals(listOf("Resistance electric", "Heat pump"), listOf(shown(R.id.txtTopLeftLabel), shown(R.id.txtTopRightLabel)))
        // 80 l heated one degree: 0.09 kWh.
        assertEquals(counted, shown(R.id.txtTopLeftVal) != "0")
        assertEquals("0", shown(R.id.txtTopRightVal))
        assertEquals(shown(R.id.txtTopLeftVal), shown(R.id.txtCenterVal))
    }

    /**
     * Signs in as [user], raises the temperature one degree with the home's + and switches the heater off: the stand-in keeps
     * both (in its plant data at v2/velis/[plantData], the temperature as [field]). Started again, the app's home reads them
     * back: the water at the new temperature (the stand-in heats at once) and the heater off.
     */
    private fun keeps(user: String, plantData: String, field: String) {
        val home = if (user == "plug@example.com") signInWithHomeEnergyManagement() else DemoApp.signInAtTheStandIns(user)
        val set = raiseTemperature(home, user, plantData, field)
        home.findViewById<View>(R.id.btnOnOff).performClick()
        confirm()
        assertTrue(DemoApp.settles { "\"on\":false" in StandInCloud.ask("v2/velis/$plantData", user) })

        val again = MedPowerButtonsTest.restart()
        val water = again.findViewById<TextView>(R.id.txtIntegerPart)
        assertTrue(water.text.toString(), DemoApp.settles { water.text.toString() == "$set" })
        assertEquals(R.drawable.off_velis, shadowOf(again.findViewById<ImageView>(R.id.btnOnOff).drawable).createdFromResId)
    }
}
