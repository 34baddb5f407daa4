/*
 * Tracks which gateways use geofencing on this device and reports geofence events to the server.
 * unsubscribe drops a gateway from the stored preference list, records a LegalDisagree event in
 * the local geofence store and removes the system geofence through Google Play services.
 * renewSubscription sends a broadcast to BootBroadcastReceiver, but only when the gateway is still
 * listed. push makes sure it has an authenticated token, uploads every stored event with this
 * device's details, unsubscribes any gateways the server names, and then deletes the events it
 * uploaded.
 */
package com.mimerio.aristonnet.android.geofencing

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Geofence
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.remote.dto.GeofenceDtoV2
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import com.mimerio.aristonnet.data.remote.services.GeofencingServiceBase
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeofencingService(
    val context: Context,
) : GeofencingServiceBase(), IGeofencingService, KoinComponent {

    private val tag = "GeofencingService"

    /**
     * These dependencies are resolved through Koin by lazy injection, so each one is looked up the
     * first time it is used.
     */
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    private val authService: IAuthService by inject()
    private val renewalService: IAuthTokenRenewalService by inject()
    private val geofenceSynchronizationExecutorSettings: IGeofenceSyncronizationExecutorSettings by inject()
    private val mobileDeviceInfo: IMobileDeviceInfo by inject()

    override fun subscribe(identifier: String) {
    }

    override fun unsubscribe(identifier: String) {
        // The gateway list is read from the default preference record, changed, and then written
        // back to that same record.
        val de = database.preferenceRealm.getDefault()
        var PlantsWithGeofencing = de.plantsWithGeofencing
        // The event record and the analytics call happen only when the trimmed identifier was
        // actually in the list, so repeating an unsubscribe adds no duplicate event. The Play
        // services removal below runs either way.
        if (PlantsWithGeofencing.remove(identifier.trim())) {
            // The changed list is assigned back to the record before addOrUpdate, so the persisted
            // record holds the list without this gateway.
            de.plantsWithGeofencing = PlantsWithGeofencing
            database.preferenceRealm.addOrUpdate(de)
            database.geofenceRealm.addOrUpdate(Geofence().apply {
                this.gatewayId = identifier
                // The event is stamped one second after the current UTC time instead of at it.
                timestamp = DateHelper.addSeconds(DateHelper.utcNow, 1)
                event = eGeofenceEventDto.LegalDisagree
            })
            // Analytics is logged on the main dispatcher without waiting for it, so unsubscribe
            // returns before the event is sent.
            CoroutineScope(Dispatchers.Main).launch {
                AnalyticsService.current?.logEvent("set_geofencing_device_off")
            }
        }
        // Without Play services, only the local preference and event changes above take effect.
        if (!googlePlayServicesHelper.isGooglePlayServicesAvailable())
            return

        val geofencingClient = LocationServices.getGeofencingClient(context)
        val removeTask: Task<Void> = geofencingClient.removeGeofences(listOf(identifier))
        // The removal result is only logged by CompletionListener and nothing is retried.
        removeTask.addOnCompleteListener { task -> CompletionListener(identifier).onComplete(task) }
    }

    override fun renewSubscription(identifier: String) {
        val de = database.preferenceRealm.getDefault()
        var PlantsWithGeofencing = de.plantsWithGeofencing
        // Nothing is broadcast without fine location permission or for a gateway that is not in
        // the stored list.
        if (RuntimePermissionsHelper.run { context.hasAccessFineLocationRuntimePermissions() }) {
            if (PlantsWithGeofencing.contains(identifier)) {
                val intent = Intent(context, BootBroadcastReceiver::class.java)
                intent.action = "registerMyGeofences"
                context.sendBroadcast(intent)
            }
        }
    }

    override fun renewSubscriptions() {
    }

    /**
     * An authenticated token is used as given. Otherwise a token is built from the most recent
     * stored login and renewed once if needed, and failure at either step returns a failure result
     * without touching the stored events.
     */
    override suspend fun push(authToken: AuthToken): IResultInfo {
        var pushToken = authToken
        if (!authToken.authenticated) {
            var loginAuthToken: AuthToken? = null
            val login: Login? = database.loginRealm.tryGetMostRecent()
            if (login != null)
                loginAuthToken = authService.createAuthToken(login)
            if (loginAuthToken == null) {
                LoggerUtils.warning(tag, "Cannot obtain an AuthToken")
                return ResultInfo.failureWithFailureReason("Cannot obtain an AuthToken")
            }

            if (!loginAuthToken.authenticated) {
                LoggerUtils.info(tag, "Executing AuthToken.tryRenewAsync")
                loginAuthToken.tryRenew(renewalService)
                if (!loginAuthToken.authenticated) {
                    LoggerUtils.warning(tag, "Renewing AuthToken failed")
                    return ResultInfo.failureWithFailureReason("Renewing AuthToken failed")
                }
            }
            pushToken = loginAuthToken
        }

        try {
            val geofences = database.geofenceRealm.getAll()
            // An empty event store counts as a successful push, and no request is made.
            if (geofences.isEmpty()) {
                return ResultInfo.success()
            }

            val geofencesToPush = ArrayList<GeofenceDtoV2>()

            geofences.forEach {
                geofencesToPush.add(GeofenceDtoV2().apply {
                    mobileDeviceId = geofenceSynchronizationExecutorSettings.uniqueDeviceId
                    gatewayId = it.gatewayId
                    // The stored timestamp is converted to a 64-bit value for the transfer object.
                    timestamp = DateHelper.toInt64(it.timestamp)
                    event = it.event
                    mobileDeviceInfo = MobileDeviceInfoDto().apply {
                        manufacturer = this@GeofencingService.mobileDeviceInfo.manufacturer
                        model = this@GeofencingService.mobileDeviceInfo.model
                        operatingSystemVersion =
                            this@GeofencingService.mobileDeviceInfo.operatingSystemVersion
                    }
                })
            }

            LoggerUtils.info(tag, "Executing GeofenceProxy.push")
            val push = geofenceProxy.pushSync(pushToken, geofencesToPush)
            // On failure the stored events are kept, so a later push sends them again.
            if (!push.success) {
                val failureReason: String = push.failureReason()
                LoggerUtils.warning(tag, "GeofenceProxy.Push failed ($failureReason)")
                return ResultInfo.failureWithFailureReason(failureReason)
            }
            // Each gateway the server lists goes through unsubscribe. Any LegalDisagree event that
            // adds is written after the getAll snapshot, so the loop below does not delete it and
            // the next push sends it.
            push.result?.let {
                val pushGeofencesResponseDto = it
                pushGeofencesResponseDto.unsubscribeList?.let { list ->
                    list.forEach {
                        this.unsubscribe(it)
                    }
                }
            }

            // Only the events in the snapshot that was sent are removed, one by one.
            geofences.forEach {
                database.geofenceRealm.remove(it)
            }
        } catch (ex: Exception) {
            LoggerUtils.error(tag, "Error in pushGeofences: ${ex.stackTraceToString()}")
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    /**
     * Holds the gateway identifier so the completion callback of the geofence removal can log
     * which gateway succeeded or failed.
     */
    inner class CompletionListener(private val identifier: String) {
        fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                LoggerUtils.info(
                    "GeofencingService :: ",
                    "Successfully unsubscribed '$identifier' from geofencing"
                )
            } else {
                LoggerUtils.warning(
                    "GeofencingService :: ",
                    "Failed to unsubscribe '$identifier' from geofencing"
                )
            }
        }
    }

}
