/*
 * Switches the demo to its heat pump through the drawer's plant list and checks zone 1 of its
 * HomeActivity: three zone tabs, a set temperature and a running program, with the knob's bar
 * filling clockwise. It then chooses Cooling as the operative mode in the drawer and confirms with
 * Proceed, which starts HomeActivity again. The test waits until the zone's knob bar fills
 * counterclockwise and the cooling label is visible, looking the zone page up anew on each pass
 * rather than reusing the view read earlier.
 */
package com.mimerio.aristonnet.android.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.zone
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The demo's heat pump, chosen in the drawer's plant list, on HomeActivity: its zones, and cooling as operative mode. */
@RunWith(AppTestRunner::class)
class HeatPumpHomeTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun heatPumpHomeShowsItsZonesAndCoolingChosenShowsOnIt() {
        val home = DemoApp.switchPlant(DemoApp.signIn(), "HP") as FragmentActivity
        assertEquals(HomeActivity::class.java, home.javaClass)
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf("Zone 1", "Zone 2", "Zone 3"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        val before = zone(home, 1).requireView()
        assertEquals("19", before.findViewById<TextView>(R.id.txtIntegerPart).text.toString())
        assertTrue(DemoApp.texts(before).contains("Active program"))
        // Before cooling, the bar fills clockwise; the same check after the mode change expects
        // the other direction.
        assertEquals(HomeKnobButton.eSolidBarFillType.Clockwise, before.findViewById<HomeKnobButton>(R.id.homeKnobButton).solidBarFill)

        DemoApp.tapOperatingMode(home, "Cooling")
        confirm("Proceed")
        // Proceed leads back to HomeActivity; the checks that follow still read from the same home
        // instance.
        assertEquals(HomeActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        DemoApp.settles {
            val zone = zone(home, 1).requireView()
            zone.findViewById<HomeKnobButton>(R.id.homeKnobButton).solidBarFill == HomeKnobButton.eSolidBarFillType.Counterclockwise &&
                zone.findViewById<TextView>(R.id.txtCooling).visibility == View.VISIBLE
        }
        val after = zone(home, 1).requireView()
        // Cooling: the knob's bar fills the other way in the cooling colours, and the zone reads "cooling".
        assertEquals(HomeKnobButton.eSolidBarFillType.Counterclockwise, after.findViewById<HomeKnobButton>(R.id.homeKnobButton).solidBarFill)
        assertEquals(View.VISIBLE, after.findViewById<TextView>(R.id.txtCooling).visibility)
    }
}
