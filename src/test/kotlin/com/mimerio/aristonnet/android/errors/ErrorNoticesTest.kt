/*
 * Covers notices the app raises without a user action. The first test signs in to the demo and
 * delivers a PreHeatingStoppedWorkingNotification push through PushMessageTest.push. It checks the
 * notification title, then follows its tap from CommunicationErrorActivity to
 * PreHeatingCommunicationErrorActivity. The second test sets standin.maintenance, starts
 * StandInCloud and launches from MyLauncherActivity, expecting a MessageModalActivity that cannot
 * be closed. The class runs with the DemoApp.JobSchedulerWithWork shadow, and tearDown clears the
 * property and stops the app.
 */
package com.mimerio.aristonnet.android.errors

import android.app.Notification
import android.content.Intent
import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.messages.PushMessageTest.Companion.push
import com.mimerio.aristonnet.android.ui.activities.CommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.MessageModalActivity
import com.mimerio.aristonnet.android.ui.activities.PreHeatingCommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Notices the app raises on its own: pre-heating that stopped working (a push message) and the cloud's planned maintenance. */
@RunWith(AppTestRunner::class)
@Config(shadows = [DemoApp.JobSchedulerWithWork::class])
class ErrorNoticesTest {
    @After fun tearDown() {
        System.clearProperty("standin.maintenance")
        DemoApp.stop()
    }

    /**
     * A getter, so the application is fetched on each use rather than held across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aPreHeatingStopIsNotifiedAndItsTapExplainsIt() {
        DemoApp.signIn()
        // The push names the current gateway in gw, so it concerns the plant the app is showing.
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        val notification = push("PreHeatingStoppedWorkingNotification", """{"gw":"$gatewayId","timestamp":"2026-03-04T05:06:07"}""")
        // notification!! fails the test if the push posted no notification.
        assertEquals(app.getString(R.string.preHeatingStoppedPushNotificationTitle), notification!!.extras.getString(Notification.EXTRA_TITLE))

        // The Robolectric shadow exposes the Intent inside the notification's PendingIntent;
        // opening it stands for tapping the notification.
        val error = DemoApp.open(shadowOf(notification.contentIntent).savedIntent)
        assertTrue(error is CommunicationErrorActivity)
        val explanation = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(explanation is PreHeatingCommunicationErrorActivity)
        val shown = DemoApp.texts(explanation)
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.optimus_start_not_working_title),
            app.getString(R.string.preHeatingStoppedStoppedPushNotification))))
    }

    @Test
    fun startedDuringPlannedMaintenanceTheAppShowsOnlyTheNotice() {
        // Set before the cloud starts so it is in force when the app first reaches the cloud.
        System.setProperty("standin.maintenance", "2")
        DemoApp.startStandInCloud()
        // Installed before the launcher opens, because this test starts the app itself instead of
        // calling DemoApp.signIn.
        AndroidKeyStoreStandIn.install()

        DemoApp.open(Intent(app, MyLauncherActivity::class.java))
        val splash = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(splash is SplashScreenActivity)
        // Up to 20 seconds for the splash screen to reach the cloud and open the notice.
        val notice = DemoApp.open(DemoApp.nextActivity(20_000)!!)

        assertTrue(notice is MessageModalActivity)
        val shown = DemoApp.texts(notice)
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.program_maintenance_ongoing_modal_title),
            app.getString(R.string.program_maintenance_ongoing_modal_body))))
        // No way back into the app while the maintenance lasts.
        assertEquals(View.GONE, notice.findViewById<View>(R.id.iconClose).visibility)
    }
}
