/*
 * Handles geofence work on a background job queue in two ways: it registers one circular geofence
 * per plant in the stored geofencing preference, or it turns a geofence transition event into
 * stored records and pushes them. onHandleWork chooses the path by intent action. The registration
 * actions, the boot action and the GEOFENCE_NOT_AVAILABLE error all go through addGeofences, which
 * builds the request from the local plant database. onComplete receives the registration result
 * and, on failure, sets a one-hour alarm that broadcasts the retry action. Transition records are
 * written to the database before the synchronization executor is called.
 */
package com.mimerio.aristonnet.android.geofencing

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.JobIntentService

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mimerio.aristonnet.android.infrastracture.JobIntentServiceBase
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.LocationHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.synchronization.GeofenceSynchronizationExecutor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Also acts as OnCompleteListener, so the service itself receives the result of the registration
 * task.
 */
class GeofenceTransitionsJobIntentIntentService : JobIntentServiceBase(),
    OnCompleteListener<Void>, KoinComponent {

    val TAG = "GeofenceTransService"
    /**
     * Assigned only inside addGeofences, just before its one use there.
     */
    private lateinit var geofencingClient: GeofencingClient
    private val database: IRealmDatabase by inject()
    private val geofencingService: IGeofencingService by inject()
    private val geofenceSynchronizationExecutor: GeofenceSynchronizationExecutor by inject()

    override fun onHandleWork(intent: Intent) {
        // These three actions mean "register now", not "an event happened", so they return before
        // any GeofencingEvent parsing.
        if (intent.action == "retryRegisterMyGeofences" || intent.action == Intent.ACTION_BOOT_COMPLETED || intent.action == "registerMyGeofences") {
            addGeofences()
            return
        }

        // Intents without geofence data yield null here and are dropped without any further work.
        val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return
        if (geofencingEvent.hasError()) {
            LoggerUtils.warning(TAG, "+++Detected geofence error ${geofencingEvent.errorCode}+++")
            // Only this error code leads to re-registration; any other error code is logged and
            // the work ends.
            if (geofencingEvent.errorCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                addGeofences()
            }
            return
        }

        // DWELL is requested at registration but lands in the else branch, so dwell events store
        // nothing.
        when (geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_EXIT -> {
                var geofencesEvent = eGeofenceEventDto.Invalid
                if (geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
                    geofencesEvent = eGeofenceEventDto.In
                else if (geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)
                    geofencesEvent = eGeofenceEventDto.Out

                if (geofencesEvent == eGeofenceEventDto.Invalid)
                    return

                val now = DateHelper.getUtcNow()
                // Read once per event, so every triggering geofence is checked against the same
                // preference snapshot.
                val plantsWithGeofencing = database.preferenceRealm.getDefault().plantsWithGeofencing

                val triggeringGeofences = geofencingEvent.triggeringGeofences ?: emptyList()
                // Counts only the geofences actually stored, to space their timestamps apart
                var i = 0
                for (g in triggeringGeofences) {
                    val cloudId = g.requestId
                    // Blank ids are skipped silently, with no unsubscribe call.
                    if (cloudId.isBlank()) {
                        continue
                    }

                    val plant = database.plantRealm.get(cloudId)

                    // A plant that is unknown locally or no longer opted in is unsubscribed
                    // remotely, and no record is stored for it.
                    if (plant == null) {
                        geofencingService.unsubscribe(cloudId)
                        continue
                    }

                    if (!plantsWithGeofencing.contains(plant.gatewayId)) {
                        geofencingService.unsubscribe(cloudId)
                        continue
                    }

                    val geofence = com.mimerio.aristonnet.data.local.models.Geofence()
                    geofence.gatewayId = cloudId
                    // Each stored geofence is 10 ms later than the previous one: three stored
                    // records get now, now+10 and now+20. Skipped ids do not advance i.
                    geofence.timestamp =
                        DateHelper.addMilliseconds(now, i * 10)
                    geofence.event = geofencesEvent

                    database.geofenceRealm.addOrUpdate(geofence)
                    i++
                }

                LoggerUtils.info(TAG, "Calling GeofenceSynchronizationExecutor.PushGeofences()")
                // Runs once after the loop, even when no record was stored.
                geofenceSynchronizationExecutor.pushGeofences(appState.authToken)
            }

            else -> {
                // Other transitions are ignored.
            }
        }
    }

    /**
     * Below Marshmallow the permission is granted at install, so only newer versions need the
     * runtime fine-location check.
     */
    private fun checkPermissions(): Boolean {
        return !DroidVersion.isAndroidMarshmallowOrAbove || checkSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns null when no plant qualifies, which makes addGeofences skip the client call
     * entirely.
     */
    private fun createGeofencingRequestIfNeeded(): GeofencingRequest? {
        val geofenceList = createAndroidGeofenceList()
        if (geofenceList.isEmpty())
            return null

        val builder = GeofencingRequest.Builder()
        builder.run {
            // With ENTER|EXIT as the initial trigger, an event fires at registration if the device
            // is already inside a region.
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_EXIT)
            addGeofences(geofenceList)
        }
        return builder.build()
    }

    private fun createGeofencePendingIntent(): PendingIntent {
        val intent = Intent(applicationContext, GeofenceBroadcastReceiver::class.java)
        // Request code 0 with the same component means repeated registrations reuse one
        // PendingIntent; it is mutable so location services can add the event data to it.
        return PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    private fun createAndroidGeofenceList(): List<Geofence> {
        val geofenceList = ArrayList<Geofence>()

        val plantsWithGeofencing = database.preferenceRealm.getDefault().plantsWithGeofencing
        // The plant's gatewayId is the key that links it to the preference set, and it also serves
        // as the request id checked on transitions.
        val plantsList = database.plantRealm.getAll().filter { plantsWithGeofencing.contains(it.gatewayId) }

        for (plant in plantsList) {
            val builder = Geofence.Builder()
            builder.run {
                setRequestId(plant.gatewayId)
                // A plant with no location gets coordinates 0.0, 0.0, and its radius comes from
                // LocationHelper's default handling.
                setCircularRegion(
                    plant.location?.latitude ?: 0.0,
                    plant.location?.longitude ?: 0.0,
                    LocationHelper.run { plant.location.getRadiusOrDefault() }.toFloat()
                )
                setExpirationDuration(Geofence.NEVER_EXPIRE)
                // DWELL fires only after the device stays inside for kLoiteringDelayMs.
                setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL)
                setNotificationResponsiveness(kNotificationResponsivenessMs)
                setLoiteringDelay(kLoiteringDelayMs)
            }
            geofenceList.add(builder.build())
        }

        return geofenceList
    }

    private fun addGeofences() {
        // Without permission, registration is abandoned quietly and no retry alarm is set.
        if (!checkPermissions()) {
            return
        }

        val geofencingRequest = createGeofencingRequestIfNeeded()
        if (geofencingRequest == null) {
            return
        }

        geofencingClient = LocationServices.getGeofencingClient(applicationContext)
        val geofencePendingIntent = createGeofencePendingIntent()
        geofencingClient.run {
            addGeofences(geofencingRequest, geofencePendingIntent).addOnCompleteListener(
                this@GeofenceTransitionsJobIntentIntentService
            )
        }
    }

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            LoggerUtils.info(TAG, "+++_AddGeofences succeeded+++")
            return
        }

        LoggerUtils.warning(TAG, "+++_AddGeofences failed+++")
        val intent = Intent(applicationContext, BootBroadcastReceiver::class.java)
        intent.action = "retryRegisterMyGeofences"
        // A matching intent and request code give the same PendingIntent, so AlarmManager.set
        // replaces any earlier pending retry instead of stacking retries.
        val pIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // RTC does not wake the device; the retry fires at the first wake after the scheduled
        // time.
        alarmManager.set(AlarmManager.RTC, scheduleAlarm(), pIntent)
    }

    private fun scheduleAlarm(): Long {
        // 60 * 60 * 1000 = 3,600,000 ms, so retries run one hour after a failure.
        return System.currentTimeMillis() + 60 * 60 * 1000L
    }

    companion object {
        /**
         * 10 * 60 * 1000 = 600,000 ms, or ten minutes inside a region before a dwell event.
         */
        private const val kLoiteringDelayMs = 10 * 60 * 1000
        /**
         * 60,000 ms, so location services may delay transition delivery by up to one minute.
         */
        private const val kNotificationResponsivenessMs = 1 * 60 * 1000

        /**
         * All work shares one fixed job id from JobIntentServiceBase, so every intent goes through
         * this service's single queue.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(
                context,
                GeofenceTransitionsJobIntentIntentService::class.java,
                JobIntentServiceBase.GeofenceTransitionsJobIntentIntentServiceId,
                intent
            )
        }
    }
}
