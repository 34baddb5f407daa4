package com.mimerio.aristonnet.android.guides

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
import org.robolectric.Shadows.shadowOf

/**
 * Technical assistance from the demo's home drawer. In a class of its own: a second demo sign-in in the same process
 * finds the first one's plants without their owner, and the drawer then drops the current plant.
 */
@RunWith(AppTestRunner::class)
class AssistanceTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun assistanceOffersThePlantsPhoneAsADialIntent() {
        val assistance = DemoApp.fromDrawer(DemoApp.signIn(), R.id.lytAssistance)
        val phone = assistance.findViewById<TextView>(R.id.txtPhone).text.toString()
        assertTrue(phone.isNotBlank())

        assistance.findViewById<View>(R.id.lytPhone).performClick()
        val dial = shadowOf(assistance).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:$phone", dial.data.toString())

        // Resellers near you: the brand's assistance page in the app's web view.
        assistance.findViewById<View>(R.id.btnResellersNearToYou).performClick()
        val page = shadowOf(assistance).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("Url")!!.startsWith("http"))
    }
}
