/*
 * Signs in to the demo, switches to its water heater and opens assistance from the drawer, then
 * checks that the phone and email rows start dial and send-to intents carrying the values the
 * screen shows.
 */
package com.mimerio.aristonnet.android.waterheater

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.AssistanceWaterHeatingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Technical assistance from the drawer of the demo's water heater. */
@RunWith(AppTestRunner::class)
class WheAssistanceTest {

    /**
     * Runs after each test and stops the demo app that the test signed in to.
     */
    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun assistanceCallsTheWaterHeatersPhone() {
        // Each call takes the activity the previous one returned: sign-in, then the plant picked
        // by its name, then the drawer item.
        val assistance = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signIn(), "Demo water heater"), R.id.lytAssistance)
        assertEquals(AssistanceWaterHeatingActivity::class.java, assistance.javaClass)
        assertEquals("5550100001", assistance.findViewById<TextView>(R.id.txtPhone).text.toString())
        assistance.findViewById<View>(R.id.cardPhone).performClick()
        // Robolectric records the started intent instead of launching a dialer, so the test reads
        // it back from the activity's shadow.
        val dial = shadowOf(assistance).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The data is the tel scheme followed by exactly the digits shown above.
        assertEquals("tel:5550100001", dial.data.toString())
    }

    /** The water heater's support item has an email address: its row is shown, and tapping it writes to that address. */
    @Test
    fun assistanceOffersTheWaterHeatersEmail() {
        val assistance = DemoApp.fromDrawer(DemoApp.switchPlant(DemoApp.signIn(), "Demo water heater"), R.id.lytAssistance)
        // Waits with settles rather than reading once, as the address need not be on screen when
        // the activity opens.
        assertTrue(DemoApp.settles { DemoApp.find(assistance.window.decorView, "info@support.example") != null })
        assistance.findViewById<View>(R.id.cardEmail).performClick()
        val mail = shadowOf(assistance).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The recipients travel as a string array, so they are compared as a list; a missing extra
        // gives null and fails the comparison.
        assertEquals(listOf("info@support.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
    }
}
