package com.mimerio.aristonnet.android.messages

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud_messages.MyFirebaseIIDService
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.ui.activities.CommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

/** Push messages, delivered as Firebase delivers them, while the demo plant's home is on screen. */
@RunWith(AppTestRunner::class)
@Config(shadows = [DemoApp.JobSchedulerWithWork::class])
class PushMessageTest {
    @After fun tearDown() = DemoApp.stop()

    private fun target(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun eachKindPostsItsNotificationAndItsTapOpensTheScreenItNames() {
        DemoApp.withoutCloud()
        DemoApp.signIn()
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        val plant = GlobalContext.get().get<IRealmDatabase>().plantRealm[gatewayId]!!
        // Notifications are numbered by their message's time: each message gets its own.
        var second = 10
        fun ts() = "2026-03-04T05:06:${second++}"

        val showers = push("ShowersReadyNotification", """{"gw":"$gatewayId","timestamp":"${ts()}","msg":"Showers ready"}""")!!
        assertEquals("Showers ready (${plant.nameOrDefault()})", showers.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MyLauncherActivity::class.java.name, target(showers).component!!.className)

        val custom = push("CustomMessageNotification", """{"subject":"Service visit","body":"Tomorrow at 9","ts":"${ts()}","gw":"$gatewayId","usr":"demo"}""")!!
        assertEquals("Service visit", custom.extras.getString(Notification.EXTRA_TITLE))
        // Acknowledged to the cloud through its own job, which the app queues once the notification is posted.
        assertTrue(DemoApp.settles { app.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.id == 575 } })

        val offline = push("GatewayOfflineNotification", """{"gw":"$gatewayId","timestamp":"${ts()}"}""")!!
        assertEquals(app.getString(R.string.gatewayIsOfflinePushNotificationTitle), offline.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(CommunicationErrorActivity::class.java.name, target(offline).component!!.className)
        assertEquals(CommunicationErrorActivity::class.java, DemoApp.open(target(offline)).javaClass)

        // On screen for this gateway: the tap goes straight to its home.
        val remote = push("RemoteControlRequestNotification", """{"gw":"$gatewayId","gwSerial":"${plant.gatewaySerial}","requestedOn":"${ts()}"}""")!!
        assertEquals(app.getString(R.string.remCtrlRequestNotificationTitle), remote.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(HomeActivity::class.java.name, target(remote).component!!.className)

        val maintenance = push("PredictiveMaintenanceNotification", """{"gw":"$gatewayId","timestamp":"${ts()}"}""")!!
        assertEquals(app.getString(R.string.pressure_prediction_notification_title), maintenance.extras.getString(Notification.EXTRA_TITLE))

        val deroga = push("GeofenceDerogaNotification", """{"gw":"$gatewayId","timestamp":"${ts()}","derogaTemp":18.5,"derogaExpiresOn":"${ts()}"}""")!!
        assertEquals(app.getString(R.string.geofence_deroga_notification_subject), deroga.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(HomeActivity::class.java.name, target(deroga).component!!.className)
    }

    @Test
    fun aMessageOfUnknownKindPostsNothingAndTheNextOneIsStillHandled() {
        DemoApp.withoutCloud()
        DemoApp.signIn()
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        val before = notifications.toList()
        send("NewKindOfNotification", """{"gw":"$gatewayId"}""")
        val next = push("PredictiveMaintenanceNotification", """{"gw":"$gatewayId","timestamp":"2026-03-04T05:06:07"}""")
        assertTrue(next != null)
        // The message of unknown kind, sent first, posted nothing: the only new notification is the next one's.
        assertEquals(listOf(next), notifications.filter { n -> before.none { it === n } })
    }

    /** An installer asks to control the plant; the user opens the request and accepts it: the wait says it is accepting. */
    @Test
    fun acceptingARemoteControlRequestSaysItIsAccepting() {
        DemoApp.withoutCloud()
        DemoApp.signIn()
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        val plant = GlobalContext.get().get<IRealmDatabase>().plantRealm[gatewayId]!!
        val remote = push("RemoteControlRequestNotification", """{"gw":"$gatewayId","gwSerial":"${plant.gatewaySerial}","requestedOn":"2026-03-04T05:06:07"}""")!!
        var shown = DemoApp.open(target(remote))
        // Out of the foreground, the tap goes through the splash screen, which opens the home.
        while (shown !is HomeActivity) shown = DemoApp.open(DemoApp.nextActivity(40_000)!!)
        val home = shown as HomeActivity
        // The home offers the request in its own sheet.
        assertTrue(DemoApp.settles { home.supportFragmentManager.findFragmentByTag("RemoteControlDialogFragment") != null })
        val request = home.supportFragmentManager.findFragmentByTag("RemoteControlDialogFragment") as DialogFragment
        request.dialog!!.findViewById<View>(R.id.btnAccept).performClick()
        val accepting = home.getString(R.string.msgAccepting)
        assertTrue(DemoApp.settles { ShadowDialog.getShownDialogs().any { DemoApp.texts(it.window!!.decorView).contains(accepting) } })
    }

    /** Firebase hands the app a new push token: the signed-in login keeps its user and drops its old token. */
    @Test
    fun aNewPushTokenKeepsTheSignedInLogin() {
        DemoApp.withoutCloud()
        DemoApp.signIn()
        val logins = GlobalContext.get().get<IRealmDatabase>().loginRealm
        val user = logins.tryGetMostRecent()!!.username
        Robolectric.buildService(MyFirebaseIIDService::class.java).create().get().onNewToken("new-token")
        assertEquals(user, logins.tryGetMostRecent()?.username)
        assertNull(logins.tryGetMostRecent()?.pushNotificationsToken)
    }

    companion object {
        private val app get() = RuntimeEnvironment.getApplication()
        private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

        /** Sends a message of [kind] to the app and waits until it posts its notification, which it returns. */
        fun push(kind: String, body: String): Notification? {
            val before = notifications.toList()
            fun posted() = notifications.filter { n -> before.none { it === n } }
            send(kind, body)
            DemoApp.settles(30_000) { posted().isNotEmpty() }
            return posted().singleOrNull()
        }

        /**
         * Firebase hands the message to the manifest's c2dm receiver; the receiver queues the work for MyIntentService, and
         * the system's job scheduler then runs that work: here DemoApp does.
         */
        private fun send(kind: String, body: String) {
            val json = """{"header":"AristonRemote.Common.Communications.CloudMessages.$kind","body":$body}"""
            val intent = Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.packageName).setPackage(app.packageName)
                .putExtra("Base64Message", Base64.getEncoder().encodeToString(json.toByteArray()))
            app.sendOrderedBroadcast(intent, null)
            // The broadcast reaches the receiver before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
