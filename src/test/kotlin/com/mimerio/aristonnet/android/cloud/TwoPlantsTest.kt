/*
 * Checks switching between plants and removing them when StandInCloud holds extra water heaters
 * besides the signed-in STANDIN0001, listed in the standin.plants property as comma-separated
 * id:name pairs. Each test sets the property before signing in, and tearDown clears it and stops
 * the cloud so no later test sees the extra plants. The tests go through the real drawer, profile,
 * plant management rows and confirmation dialog. They then check the screen, the cloud's plant
 * list through StandInCloud.ask, and the current gateway id read from the IReadOnlyAppState held
 * by Koin. removeTheCurrentWaterHeater is shared by two tests and returns the profile screen so
 * the caller can go back to home.
 */
package com.mimerio.aristonnet.android.cloud

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.PlantManagementActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** Two water heaters kept by the stand-in cloud: the drawer's plant list switches the current plant. */
@RunWith(AppTestRunner::class)
class TwoPlantsTest {

    @After
    fun tearDown() {
        // The property is read by whatever starts next, so it is cleared here; otherwise a later
        // test in the same JVM would also get the Cottage plant.
        System.clearProperty("standin.plants")
        StandInCloud.stop()
    }

    @Test
    fun theDrawerSwitchesToTheOtherWaterHeater() {
        // Set before signIn, so the second plant already exists when the app first loads its
        // plants.
        System.setProperty("standin.plants", "STANDIN0002:Cottage")
        val home = StandInCloud.signIn()
        // The label shows the plant name upper-cased: the plant named "Water heater" in plant
        // management reads "WATER HEATER" here.
        assertEquals("WATER HEATER", home.findViewById<TextView>(R.id.txtSelectedPlant).text.toString())
        // The app starts again from the splash screen for the chosen plant, which then opens its home.
        val next = DemoApp.switchPlant(home, "Cottage")
        assertEquals(HomeVelisActivity::class.java, next.javaClass)
        assertEquals("COTTAGE", next.findViewById<TextView>(R.id.txtSelectedPlant).text.toString())
        // The switch must reach the app state as well as the label: the current gateway is now
        // Cottage's id.
        assertEquals("STANDIN0002", GlobalContext.get().get<IReadOnlyAppState>().takeSnapshot(0).currentGatewayId)
    }

    @Test
    fun plantManagementRemovesAnotherPlantFromTheCloud() {
        System.setProperty("standin.plants", "STANDIN0002:Cottage")
        val home = StandInCloud.signIn()
        val profile = DemoApp.fromDrawer(home, R.id.lytProfile)
        profile.findViewById<View>(R.id.lytManagePlants).performClick()
        // nextActivity gives the Intent the profile started, and `!!` fails the test at once if
        // the tap started nothing.
        val management = StandInCloud.open(DemoApp.nextActivity()!!)
        assertEquals(PlantManagementActivity::class.java, management.javaClass)
        assertTrue(DemoApp.texts(management).toString(), DemoApp.texts(management).containsAll(listOf("Water heater", "Cottage")))

        val rows = management.findViewById<RecyclerView>(R.id.rvWaterHeater)
        // Only rows currently laid out are searched; first throws if no row shows "Cottage", which
        // fails the test.
        val cottage = (0 until rows.childCount).map { rows.getChildAt(it) }.first { DemoApp.texts(it).contains("Cottage") }
        cottage.findViewById<View>(R.id.ic_delete).performClick()
        // settles polls until the dialog appears; if it never does, check throws with the screen's
        // texts in the message.
        check(DemoApp.settles { DemoApp.dialog() != null }) { "no confirmation on ${DemoApp.texts(management)}" }
        StandInCloud.rowWith(DemoApp.dialog()!!.window!!.decorView, management.getString(R.string.confirm)).performClick()

        assertTrue(DemoApp.settles { !DemoApp.texts(management).contains("Cottage") })
        // Removal is checked both on screen and in the cloud's plant list, each polled, because
        // the delete request completes asynchronously.
        assertTrue(DemoApp.settles { !StandInCloud.ask("v2/velis/plants").contains("STANDIN0002") })
        // Not the current plant: the current plant stays.
        assertEquals("STANDIN0001", GlobalContext.get().get<IReadOnlyAppState>().takeSnapshot(0).currentGatewayId)
    }

    @Test
    fun removingTheCurrentOfTwoPlantsMakesTheOtherOneCurrent() {
        System.setProperty("standin.plants", "STANDIN0002:Cottage")
        removeTheCurrentWaterHeater()
        assertEquals("STANDIN0002", GlobalContext.get().get<IReadOnlyAppState>().takeSnapshot(0).currentGatewayId)
    }

    @Test
    fun removingTheCurrentPlantMakesTheNextOneCurrent() {
        // With three plants the next one is chosen by name and the list wraps round. Removing
        // "Water heater" (STANDIN0001) therefore makes Cottage (STANDIN0002) current, not Lake.
        System.setProperty("standin.plants", "STANDIN0002:Cottage,STANDIN0003:Lake")
        // Leaving plant management picks the next water heater by name (the list wraps round: Cottage); back on home it shows.
        val profile = removeTheCurrentWaterHeater()
        assertEquals("STANDIN0002", GlobalContext.get().get<IReadOnlyAppState>().takeSnapshot(0).currentGatewayId)
        // Going back from the profile starts a new home; onBackPressed is deprecated, hence the
        // suppression.
        @Suppress("DEPRECATION") profile.onBackPressed()
        val next = StandInCloud.open(DemoApp.nextActivity()!!)
        assertEquals(HomeVelisActivity::class.java, next.javaClass)
        val plant = next.findViewById<TextView>(R.id.txtSelectedPlant)
        // The label can fill in after the home has opened, so it is polled instead of read once.
        assertTrue(plant.text.toString(), DemoApp.settles { plant.text.toString() == "COTTAGE" })
    }

    /**
     * Signs in at the stand-in cloud, removes the current water heater in plant management and leaves that screen;
     * gives the profile screen it was opened from.
     */
    private fun removeTheCurrentWaterHeater(): Activity {
        val home = StandInCloud.signIn()
        val profile = DemoApp.fromDrawer(home, R.id.lytProfile)
        profile.findViewById<View>(R.id.lytManagePlants).performClick()
        val management = StandInCloud.open(DemoApp.nextActivity()!!)
        val rows = management.findViewById<RecyclerView>(R.id.rvWaterHeater)
        // The row named "Water heater" is the signed-in plant, STANDIN0001, the current one.
        val current = (0 until rows.childCount).map { rows.getChildAt(it) }.first { DemoApp.texts(it).contains("Water heater") }
        current.findViewById<View>(R.id.ic_delete).performClick()
        check(DemoApp.settles { DemoApp.dialog() != null }) { "no confirmation on ${DemoApp.texts(management)}" }
        StandInCloud.rowWith(DemoApp.dialog()!!.window!!.decorView, management.getString(R.string.confirm)).performClick()
        // The cloud must drop STANDIN0001 before the on-screen list is checked; the list's texts
        // go into the failure message.
        assertTrue(DemoApp.settles { !StandInCloud.ask("v2/velis/plants").contains("STANDIN0001") })
        assertTrue(DemoApp.texts(rows).toString(), DemoApp.settles { !DemoApp.texts(rows).contains("Water heater") })
        // Leaving plant management is the step that makes the app pick a new current plant. The
        // screen is then fully destroyed so it does not stay behind the profile.
        @Suppress("DEPRECATION") management.onBackPressed()
        StandInCloud.finishAndDestroy(management)
        return profile
    }
}
