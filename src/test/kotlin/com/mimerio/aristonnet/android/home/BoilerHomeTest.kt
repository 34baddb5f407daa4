/*
 * Checks zone 1 of the first demo plant on HomeActivity: each test signs in anew, finds the page
 * through zone(), acts on its views, then waits with DemoApp.settles for the page to show the
 * change before asserting. Mode changes pass through a confirmation dialog (confirm) or an options
 * sheet (pickOption); set temperatures are read off the knob with WaterHeaterHomeTest.knob. The
 * companion's helpers are also imported by the other home tests, which use zone and confirm.
 */
package com.mimerio.aristonnet.android.home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.fragment.DerogaDialogFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The demo's boiler with zones (the first demo plant) on HomeActivity: zones, set temperature, zone modes. */
@RunWith(AppTestRunner::class)
class BoilerHomeTest {

    /**
     * Unlike the other home tests, this one ends through PlainBoilerTest.stopWhenTheQueueIsEmpty,
     * not DemoApp.stop.
     */
    @After
    fun tearDown() = PlainBoilerTest.stopWhenTheQueueIsEmpty()

    @Test
    fun homeShowsTheZonesWithTemperatureAndMode() {
        val home = DemoApp.signIn()
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        // Tab titles are read in pager order; the demo plant has exactly three zones.
        assertEquals(listOf("Zone 1", "Zone 2", "Zone 3"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        val zone1 = zone(home, 1).requireView()
        assertEquals("19", zone1.findViewById<android.widget.TextView>(R.id.txtIntegerPart).text.toString())
        assertTrue(DemoApp.texts(zone1).contains("Active program"))
        assertEquals(View.VISIBLE, zone1.findViewById<View>(R.id.lytZoneIsOn).visibility)
    }

    @Test
    fun plusButtonAndAChosenTemperatureSetTheZoneTemperature() {
        val home = DemoApp.signIn() as FragmentActivity
        val zone = zone(home, 1)
        assertEquals("20.5°", knob(zone.requireView()))
        // With a program running, + does not step the temperature: it opens a bottom sheet of
        // temperatures, then a DerogaDialogFragment that must be confirmed.
        zone.requireView().findViewById<View>(R.id.buttonIncrease).performClick()
        DemoApp.settles { home.supportFragmentManager.fragments.any { it is GenericBottomSheetDialog } }
        DemoApp.pickInBottomSheet(home.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>().single(), "21.0°C")
        DemoApp.settles { home.supportFragmentManager.fragments.any { it is DerogaDialogFragment } }
        home.supportFragmentManager.fragments.filterIsInstance<DerogaDialogFragment>().single()
            .requireView().findViewById<View>(R.id.btnConfirmEditDeroga).performClick()
        // The result of settles is not checked here; the assertions below fail the test if the
        // knob never reaches 21.0° or the "until" line never shows.
        DemoApp.settles { knob(zone.requireView()) == "21.0°" && DemoApp.texts(zone.requireView()).any { it.startsWith("21°C until ") } }
        assertEquals("21.0°", knob(zone.requireView()))
        assertTrue(DemoApp.texts(zone.requireView()).any { it.startsWith("21°C until ") })
    }

    @Test
    fun zoneTurnedOffAndOnShowsTheNewMode() {
        val home = DemoApp.signIn() as FragmentActivity
        val page = zone(home, 1)
        val zone = page.requireView()
        // Turning the zone off asks for confirmation in a dialog, which confirm waits for and
        // taps.
        zone.findViewById<View>(R.id.imgOff).performClick()
        DemoApp.idle(300)
        confirm()
        DemoApp.settles {
            zone.findViewById<View>(R.id.lytZoneIsOff).visibility == View.VISIBLE && zone.findViewById<View>(R.id.lytZoneIsOn).visibility == View.GONE
        }
        assertEquals(View.VISIBLE, zone.findViewById<View>(R.id.lytZoneIsOff).visibility)
        assertEquals(View.GONE, zone.findViewById<View>(R.id.lytZoneIsOn).visibility)

        // Turning the zone back on offers a choice of modes in an options sheet held by the page's
        // own child fragment manager, not the activity's.
        zone.findViewById<View>(R.id.imgTurnZoneOn).performClick()
        DemoApp.idle(300)
        pickOption(page.childFragmentManager, "Manual mode")
        DemoApp.settles { zone.findViewById<View>(R.id.lytZoneIsOn).visibility == View.VISIBLE && manualOn(zone) }
        assertEquals(View.VISIBLE, zone.findViewById<View>(R.id.lytZoneIsOn).visibility)
        // createdFromResId tells which drawable resource the manual icon was built from, so on
        // versus off is read from the resource id.
        assertEquals(R.drawable.home_manual_on, shadowOf(zone.findViewById<ImageView>(R.id.imgManual).drawable).createdFromResId)
    }

    @Test
    fun temperatureAboveTheZoneRangeIsRefused() {
        val home = DemoApp.signIn() as FragmentActivity
        val zone = zone(home, 1)
        val view = zone.requireView()
        view.findViewById<View>(R.id.imgManual).performClick()
        DemoApp.idle(300)
        confirm()
        // In manual mode the plus button steps the set temperature (in program mode it offers a temporary one).
        DemoApp.settles { manualOn(view) }
        repeat(25) { view.findViewById<View>(R.id.buttonIncrease).performClick() }
        // Waits for the knob to come to rest at the top of the range after the 25 taps.
        DemoApp.settles { knob(view) == "30.0°" }
        // 20.5° and 25 steps of 0.5° would be 33°: the knob stops at the top of the zone's range.
        assertEquals("30.0°", knob(view))
    }

    companion object {
        /** The page of zone [number] on the home's zone pager. */
        fun zone(home: Activity, number: Int): HomeZoneFragment =
            (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<HomeZoneFragment>()
                .first { it.arguments?.getInt("Id") == number }

        /** Whether the zone page [zone] shows its manual mode on. */
        fun manualOn(zone: View) = shadowOf(zone.findViewById<ImageView>(R.id.imgManual).drawable).createdFromResId == R.drawable.home_manual_on

        /** Taps the button reading [text] (OK by default) on the dialog on screen. */
        fun confirm(text: String = "OK") {
            // check fails the test with the message when no dialog appears while settles waits.
            check(DemoApp.settles { DemoApp.dialog() != null }) { "no dialog on screen" }
            DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, text)
        }

        /** Chooses the option titled [title] in the options sheet that [fragments] shows, and saves it. */
        fun pickOption(fragments: androidx.fragment.app.FragmentManager, title: String) {
            // Only a sheet whose dialog is showing counts; last() takes the most recently added
            // one if several are present.
            check(DemoApp.settles { fragments.fragments.any { it is com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet && it.dialog?.isShowing == true } }) { "no options sheet" }
            val sheet = fragments.fragments.filterIsInstance<com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet>().last()
            val root = sheet.dialog!!.window!!.decorView
            // The list is laid out first so that its rows exist as child views to search.
            val list = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.optionsListView).also { DemoApp.layOut(it, 1920) }
            // Only rows laid out as children are searched; if none reads the title, first throws
            // and the test fails.
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { title in DemoApp.texts(it) }
            row.findViewById<View>(R.id.btnOption).performClick()
            // The option is taken only when the sheet's save button is pressed; choosing the row
            // alone does not apply it.
            root.findViewById<View>(R.id.btnSave).performClick()
            DemoApp.idle(300)
        }
    }
}
