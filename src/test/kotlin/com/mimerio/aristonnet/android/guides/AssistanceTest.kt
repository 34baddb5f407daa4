package com.mimerio.aristonnet.android.guides

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mimerio.aristonnet.android.ui.activities.WebViewActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Technical assistance from the demo's home drawer. In a class of its own: a second demo sign-in in the same process
 * finds the first one's plants without their owner, and the drawer then drops the current plant.
 */
@RunWith(AppTestRunner::class)
class AssistanceTest {

    private val opened = mutableListOf<ActivityController<Activity>>()

    /** What a test opened goes away when it ends, as on a phone, so its screens stop listening to the database. */
    @After
    fun tearDown() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        DemoApp.stop()
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        opened += controller
        DemoApp.idle(300)
        return controller.get()
    }

    /** Opens the drawer on [activity] and taps [item]. */
    private fun fromDrawer(activity: Activity, item: Int): Activity {
        activity.findViewById<View>(R.id.iconToolbarBurger).performClick()
        activity.findViewById<View>(item).performClick()
        return open(DemoApp.nextActivity()!!)
    }

    @Test
    fun assistanceOffersThePlantsPhoneAsADialIntent() {
        val assistance = fromDrawer(DemoApp.signIn(), R.id.lytAssistance)
        val phone = assistance.findViewById<TextView>(R.id.txtPhone).text.toString()
        assertTrue(phone.isNotBlank())

        assistance.findViewById<View>(R.id.lytPhone).performClick()
        val dial = shadowOf(assistance).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:$phone", dial.data.toString())

        // The demo's assistance has no e-mail address: the mail row opens nothing.
        assistance.findViewById<View>(R.id.lytEmail).performClick()
        assertEquals(null, shadowOf(assistance).nextStartedActivity)

        // Resellers near you: the brand's assistance page in the app's web view.
        assistance.findViewById<View>(R.id.btnResellersNearToYou).performClick()
        val page = shadowOf(assistance).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("Url")!!.startsWith("http"))
    }
}
