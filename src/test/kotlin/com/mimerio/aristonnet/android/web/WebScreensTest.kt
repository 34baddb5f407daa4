package com.mimerio.aristonnet.android.web

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.openConsumption
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.demand_response.OptFrWebViewActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Screens backed by the web: the cloud's smart-plug form (OptFrWebViewActivity), and the time of use of a water heater on a US
 * tariff, whose owner sends a rate plan through the wizard and reads it back online.
 */
@RunWith(AppTestRunner::class)
class WebScreensTest {

    @After
    fun tearDown() {
        // Sending a plan creates the Wi-Fi wizard it runs in.
        WiFiConfigWizard.current = null
        StandInCloud.stop()
    }

    /**
     * Robolectric's WebView loads no page; the test plays the browser: it fetches the page the app asked for and tells the
     * app's WebViewClient what the WebView would (the page finished, then the navigation it ended on).
     */
    private fun browse(webView: WebView): String {
        val url = shadowOf(webView).lastLoadedUrl
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // The page redirects when done; the WebView asks the client before following.
        val page = URL(url).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val next = URL(URL(url), page.getHeaderField("Location")).toString()
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        return url
    }

    @Test
    fun aHalfDoneSmartPlugCancellationIsCompletedOnTheCloudsWebForm() {
        // The smart-plug water heater's consent is still given while its remote control is off: the home asks to complete the cancellation.
        val home = DemoApp.signInAtTheStandIns("plug@example.com")
        assertTrue(DemoApp.settles { DemoApp.dialog() != null })
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, home.getString(R.string.ok))
        val form = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(form is OptFrWebViewActivity)

        val url = browse(form.findViewById(R.id.webView))
        assertTrue(url, url.startsWith("${StandInCloud.cloudUrl}/smart-plug/opt-out?") && url.contains("gatewayId=PLUG0001"))
        // The form was filled in with the user's name and the plant's address.
        val filled = shadowOf(form.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript
        assertTrue(filled, filled.contains("\"Stand-in\"") && filled.contains("\"Via Roma 1\""))
        // Done: the app starts again from the splash screen, and the cloud holds no consent any more.
        assertTrue(DemoApp.open(DemoApp.nextActivity()!!) is SplashScreenActivity)
        assertTrue(URL("${StandInCloud.cloudUrl}/thermovault/gateways/PLUG0001/dr-status").readText().contains("NOT_FOUND"))
    }

    @Test
    fun aRatePlanSentByTheWizardIsShownOnline() {
        // Home, drawer, consumption (past its metering note), the time-of-use card, the set-up and the rate plan screen.
        val consumption = openConsumption(DemoApp.signInAtTheStandIns("us@example.com"))
        consumption.findViewById<View>(R.id.cardTou).performClick()
        DemoApp.open(DemoApp.nextActivity()!!).findViewById<View>(R.id.btnConfigurePlan).performClick()
        val ratePlan = DemoApp.open(DemoApp.nextActivity()!!)
        DemoApp.idle(1500)
        DemoApp.pickFromCard(ratePlan, R.id.cardCountry, "California")
        DemoApp.pickFromCard(ratePlan, R.id.cardUtility, "Coastal Power & Light")
        ratePlan.findViewById<View>(R.id.btnSearchForMyPlan).performClick()
        val plans = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(DemoApp.settles { DemoApp.find(plans.window.decorView, "Residential TOU-B") != null })
        DemoApp.tap(plans.window.decorView, "Residential TOU-B")

        // Upload: the app notes the intervals it fills, then asks to confirm; the wizard sends the plan to the cloud.
        val editor = DemoApp.open(DemoApp.nextActivity()!!)
        editor.findViewById<View>(R.id.btnUpload).performClick()
        DemoApp.idle(300)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupCloseConfigurePopupTitleConfirm))
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupConfirmUploadButtonConfirm))
        val wizard = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(DemoApp.settles { wizard.findViewById<View>(R.id.btnClose)?.isShown == true })
        wizard.findViewById<View>(R.id.btnClose).performClick()

        val online = DemoApp.open(generateSequence { DemoApp.nextActivity(20_000) }
            .first { it.component!!.className == TimeOfUseOnlineActivity::class.java.name })
        assertTrue(DemoApp.settles { DemoApp.texts(online).containsAll(listOf("00:00 - 16:00", "0,110$", "00:00 - 23:59")) })
        assertEquals(3, online.findViewById<RecyclerView>(R.id.recyclerWeekDays).adapter!!.itemCount)
        // The plan is on: it can be edited.
        assertTrue(online.findViewById<View>(R.id.btnEditThisPlan).isEnabled)
    }
}
