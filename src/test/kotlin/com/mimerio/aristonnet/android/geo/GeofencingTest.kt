package com.mimerio.aristonnet.android.geo

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Parcel
import android.view.View
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.geofencing.BootBroadcastReceiver
import com.mimerio.aristonnet.android.geofencing.GeofenceBroadcastReceiver
import com.mimerio.aristonnet.android.geofencing.GeofenceTransitionsJobIntentIntentService
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** Geofencing from the demo's home: the smart function switch, the registration the app asks for and the transitions Play services deliver. */
@RunWith(AppTestRunner::class)
class GeofencingTest {

    @After
    fun tearDown() = DemoApp.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    private val database get() = GlobalContext.get().get<IRealmDatabase>()
    private val gatewayId get() = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId

    /** Home, drawer, smart functions (past the demo's note), geofencing card. */
    private fun openGeofencing(home: Activity): Activity {
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        home.findViewById<View>(R.id.lytItemSmartFun).performClick()
        DemoApp.idle(200)
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkExtended).performClick()
        val smartFunctions = DemoApp.open(DemoApp.nextActivity()!!)
        smartFunctions.findViewById<View>(R.id.lytGeofencing).performClick()
        return DemoApp.open(DemoApp.nextActivity()!!)
    }

    /** What GeofenceActivator keeps once the home location is saved and the user agreed: the plant's place and radius, the plant in the geofencing list. */
    private fun keepGeofencingOn(latitude: Double, longitude: Double, radius: Double) {
        val plant = database.plantRealm.get(gatewayId)!!
        plant.location = Location().apply { this.latitude = latitude; this.longitude = longitude; this.radius = radius; countryCode = "IT" }
        database.plantRealm.addOrUpdate(plant)
        val preference = database.preferenceRealm.getDefault()
        val plants = preference.plantsWithGeofencing
        plants.add(gatewayId)
        preference.plantsWithGeofencing = plants
        database.preferenceRealm.addOrUpdate(preference)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /** The broadcast reaches the receiver the manifest names; it queues the job, which the job scheduler then runs. */
    private fun deliver(intent: Intent): GeofenceTransitionsJobIntentIntentService {
        app.sendBroadcast(intent)
        DemoApp.idle(100)
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentIntentService::class.java).create().get()
        GeofenceTransitionsJobIntentIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        return service
    }

    @Test
    fun switchingGeofencingOnInTheDemoShowsTheDemoNote() {
        val geofencing = openGeofencing(DemoApp.signIn())
        assertTrue(DemoApp.texts(geofencing).contains(geofencing.getString(R.string.off)))

        geofencing.findViewById<View>(R.id.btn_switch).performClick()
        DemoApp.idle(200)

        val note = DemoApp.texts(DemoApp.dialog()!!.window!!.decorView)
        assertTrue(note.toString(), note.contains(geofencing.getString(R.string.demoGeofencingTitleInfo)))
    }

    @Test
    fun theGeofenceRequestHoldsTheHomeLocationAndRadiusAndIsRetriedWithoutPlayServices() {
        DemoApp.signIn()
        keepGeofencingOn(43.3366, 12.9045, 250.0)

        val service = deliver(Intent(app, BootBroadcastReceiver::class.java).setAction(BootBroadcastReceiver.INTENT_ACTION_REGISTER))

        val request = GeofenceTransitionsJobIntentIntentService::class.java.getDeclaredMethod("createGeofencingRequestIfNeeded")
            .apply { isAccessible = true }.invoke(service) as GeofencingRequest
        val geofence = request.geofences.single()
        assertEquals(gatewayId, geofence.requestId)
        assertTrue(geofence.toString(), geofence.toString().contains("43.336600, 12.904500 250m"))
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_EXIT, request.initialTrigger)

        // Without Play services the registration fails, and the app asks again in an hour.
        DemoApp.idle(2000)
        val retry = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(BootBroadcastReceiver.INTENT_ACTION_ALARM, shadowOf(retry.operation).savedIntent.action)
        assertTrue(abs(retry.triggerAtTime - System.currentTimeMillis() - 3_600_000) < 60_000)
    }

    /** The intent Play services send when the phone leaves or enters the plant's geofence. */
    private fun transition(kind: Int): Intent {
        val geofence = Geofence.Builder().setRequestId(gatewayId).setCircularRegion(43.3366, 12.9045, 250f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(kind).build()
        val parcel = Parcel.obtain()
        (geofence as android.os.Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        return Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", kind)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
    }

    @Test
    fun exitAndEnterAreKeptForTheCloudInTheirOrder() {
        DemoApp.signIn()
        keepGeofencingOn(43.3366, 12.9045, 250.0)

        deliver(transition(Geofence.GEOFENCE_TRANSITION_EXIT))
        // A stored event's key holds its time to the second: on a phone the two come minutes apart.
        Thread.sleep(1100)
        deliver(transition(Geofence.GEOFENCE_TRANSITION_ENTER))

        // The cloud can't be reached here, so the push fails and the events stay queued for the next one.
        val events = database.geofenceRealm.getAll().filter { it.gatewayId == gatewayId }.sortedBy { it.timestamp }.map { it.event }
        assertEquals(listOf(eGeofenceEventDto.Out, eGeofenceEventDto.In), events)
    }
}
