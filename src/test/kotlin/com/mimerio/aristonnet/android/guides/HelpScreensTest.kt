/*
 * Drives three help paths of the demo through DemoApp helpers, each test signing in anew and
 * ending in DemoApp.stop from the @After method. The guide test reads the slide counter while
 * paging forward and back, then checks that going past the last card finishes the activity. The
 * tutorial test checks that one tap on its main view finishes it with RESULT_OK. The discover test
 * compares the "Url" extra the web screen was started with against the address its WebView last
 * loaded.
 */
package com.mimerio.aristonnet.android.guides

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.mimerio.aristonnet.android.ui.activities.WebViewActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.HomeTutorialActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Help from the demo's home: the guide, the tutorial and the web view. */
@RunWith(AppTestRunner::class)
class HelpScreensTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun theGuidePagesThroughItsCardsAndClosesAfterTheLast() {
        val support = DemoApp.fromDrawer(DemoApp.signIn(), R.id.lytSupport)
        support.findViewById<View>(R.id.cardGuide).performClick()
        val guide = DemoApp.open(DemoApp.nextActivity()!!)
        val count = guide.findViewById<TextView>(R.id.countSlide)
        assertEquals("1 of 6", count.text.toString())

        // Five Continue taps from "1 of 6" lead to "6 of 6"; the idle lets queued work run before
        // the counter is read.
        repeat(5) { guide.findViewById<View>(R.id.btnContinue).performClick() }
        DemoApp.idle(100)
        assertEquals("6 of 6", count.text.toString())
        guide.findViewById<View>(R.id.btnBackTutorial).performClick()
        assertEquals("5 of 6", count.text.toString())

        // From "5 of 6" the first tap reaches the last card and the second goes past it, which
        // finishes the guide.
        repeat(2) { guide.findViewById<View>(R.id.btnContinue).performClick() }
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theHomeTutorialOpensOverTheHomeAndATapClosesIt() {
        val home = DemoApp.signIn()
        home.findViewById<View>(R.id.icoTutorial).performClick()
        val tutorial = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(tutorial is HomeTutorialActivity)

        tutorial.findViewById<View>(R.id.mainView).performClick()
        assertTrue(tutorial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
    }

    @Test
    fun discoverLoadsThePlantsPortalAddressInTheWebView() {
        val web = DemoApp.fromDrawer(DemoApp.signIn(), R.id.lytDiscover)
        val address = web.intent.getStringExtra("Url")!!
        // The address is also the failure message, so a wrong one shows in the report.
        assertTrue(address, address.endsWith("/plants/GALEVO"))
        assertEquals(address, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
