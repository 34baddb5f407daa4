package com.mimerio.aristonnet.android.geo

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.android.gms.location.Geofence
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.geofencing.BootBroadcastReceiver
import com.mimerio.aristonnet.android.geofencing.GeofenceBroadcastReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.math.abs

/**
 * Geofencing: the demo's switch, which the demo refuses; and for the stand-in cloud's boiler, which offers it, the registration
 * the app asks of Play services and the transitions Play services deliver, through the work the app's receivers queue.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [DemoApp.JobSchedulerWithWork::class])
class GeofencingTest {

    @After
    fun tearDown() = DemoApp.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Home, drawer, smart functions, geofencing card. Not through DemoApp.fromDrawer: in the demo the drawer's item shows a note first,
     * and its OK opens smart functions.
     */
    private fun openGeofencing(home: Activity): Activity {
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        home.findViewById<View>(R.id.lytItemSmartFun).performClick()
        check(DemoApp.settles { DemoApp.dialog() != null }) { "no demo note on ${DemoApp.texts(home)}" }
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkExtended).performClick()
        val smartFunctions = DemoApp.open(DemoApp.nextActivity()!!)
        smartFunctions.findViewById<View>(R.id.lytGeofencing).performClick()
        return DemoApp.open(DemoApp.nextActivity()!!)
    }

    @Test
    fun switchingGeofencingOnInTheDemoShowsTheDemoNote() {
        val geofencing = openGeofencing(DemoApp.signIn())
        assertTrue(DemoApp.texts(geofencing).contains(geofencing.getString(R.string.off)))

        geofencing.findViewById<View>(R.id.btn_switch).performClick()

        val note = { DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView) } ?: emptyList() }
        assertTrue(note().toString(), DemoApp.settles { note().contains(geofencing.getString(R.string.demoGeofencingTitleInfo)) })
    }

    /** Switched on, the boiler's geofence is registered with Play services; this host has none, so it fails, and the app asks again in an hour, each time. */
    @Test
    fun aRegistrationFailedWithoutPlayServicesIsRetriedEveryHour() {
        GeofencingScreensTest.switchOn(GeofencingScreensTest.openGeofencing())

        assertTrue(DemoApp.settles { alarms.scheduledAlarms.isNotEmpty() })
        val retry = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC, retry.type)
        assertEquals(BootBroadcastReceiver.INTENT_ACTION_ALARM, shadowOf(retry.operation).savedIntent.action)
        assertTrue(abs(retry.triggerAtTime - System.currentTimeMillis() - 3_600_000) < 60_000)

        // The hour passes: the alarm registers again, which fails again and sets the next hour's.
        alarms.fireAlarm(retry)
        assertTrue(DemoApp.settles { alarms.scheduledAlarms.singleOrNull()?.let { it.triggerAtTime > retry.triggerAtTime } == true })
    }

    /**
     * Play services send the pending intent the app registered its geofences with (found as Android matches them: same receiver
     * and request code, mutable so that the transition can be filled in), with the transition of the plant's geofence.
     */
    private fun deliver(kind: Int) {
        val geofence = Geofence.Builder().setRequestId("BOILER0001").setCircularRegion(41.9, 12.5, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(kind).build()
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        val transition = Intent().putExtra("com.google.android.location.intent.extra.transition", kind)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
        val registered = PendingIntent.getBroadcast(app, 0, Intent(app, GeofenceBroadcastReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertTrue("no mutable pending intent for the geofences", registered != null)
        registered!!.send(app, 0, transition)
    }

    @Test
    fun leavingAndComingHomeReachTheCloudInTheirOrder() {
        GeofencingScreensTest.switchOn(GeofencingScreensTest.openGeofencing())
        val phones = "v2/geofencing/BOILER0001/trackedMobileDevices"
        // The phone's agreement has reached the cloud and the geofence was registered (and failed, for lack of Play services).
        assertTrue(DemoApp.settles { StandInCloud.ask(phones, USER).contains("\"man\":\"robolectric\"") && alarms.scheduledAlarms.isNotEmpty() })

        // The app pushes each event at once, or on its sync's next pass (10 s on) while another push is under way.
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT)
        assertTrue(DemoApp.settles(30_000) { StandInCloud.ask(phones, USER).contains("\"evt\":6") })
        deliver(Geofence.GEOFENCE_TRANSITION_ENTER)
        assertTrue(DemoApp.settles(30_000) { StandInCloud.ask(phones, USER).contains("\"evt\":5") })
    }
}
