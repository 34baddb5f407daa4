/*
 * On start, installs FirebaseAnalyticsImpl as the shared AnalyticsService.current if the null
 * analytics service is still in place. It then reads launch extras from the intent, finishes
 * itself and hands off to SplashScreenActivity as the new root. When a "landing" extra is present,
 * it logs a notification engagement event and passes the landing page and the other extras on.
 * Otherwise it starts the splash screen with only the client id, which defaults to an empty
 * string. Both branches of AristonApp.justStarted lead to the same screens and differ only in the
 * order of the calls.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import com.mimerio.aristonnet.android.ui.AristonApp
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.analytics.NullAnalyticsServiceImpl
import com.mimerio.aristonnet.helpers.LoggerUtils

class MyLauncherActivity : Activity() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalyticsImpl



    override fun onStart() {
        super.onStart()
        LoggerUtils.debug("MyLauncherActivity", "Entered in onStart")

        // The check against NullAnalyticsServiceImpl.instance means later launches in the same
        // process keep whatever service is already installed instead of replacing it.
        if(AnalyticsService.current == NullAnalyticsServiceImpl.instance) {
            LoggerUtils.debug("MyLauncherActivity", "SET FIREBASE")
            mFirebaseAnalytics = FirebaseAnalyticsImpl(this)
            AnalyticsService.current = mFirebaseAnalytics

        }
        LoggerUtils.debug("MyLauncherActivity", "Clicked")
        val clientId = intent.getStringExtra("client_id")
        val landingPage = intent.getStringExtra("landing")
        val pendingData = intent.getStringExtra("")
        val campaignId = intent.getStringExtra("campaign_id")
        if(AristonApp.justStarted)
        {
            LoggerUtils.debug("MyLauncherActivity", "JustStarted " + landingPage)
            if(landingPage != null) {
                finish()
                trackEvent(campaignId, clientId)
                SplashScreenActivity.startAsRoot(this, clientId, landingPage, pendingData)

            }
            else {
                finish()
                SplashScreenActivity.startAsRoot(this, clientId ?: "")

            }
            finish()
        }
        else {
            LoggerUtils.debug("MyLauncherActivity", "Not JustStarted")
            if(landingPage != null) {
                trackEvent(campaignId, clientId)
                finish()
                SplashScreenActivity.startAsRoot(this, clientId, landingPage, pendingData)

            }
            else {
                finish()
                SplashScreenActivity.startAsRoot(this, clientId ?: "")
            }

        }
    }



    /**
     * Logs an "engagement_notification" event whose properties are event=clicked and the campaign
     * id, or an empty string when no id was sent. The safe call skips logging when no service is
     * set.
     */
    private fun trackEvent(campaignId: String?, clientId: String?) {

        val properties: MutableMap<String, String> = mutableMapOf()
        properties["event"] = "clicked"
        properties["campaign_id"] = campaignId ?: ""
        AnalyticsService.current?.logEvent("engagement_notification", properties, false)

    }


}
