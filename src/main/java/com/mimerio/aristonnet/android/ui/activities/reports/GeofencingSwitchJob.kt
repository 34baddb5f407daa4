/*
 * Turns geofencing on as a suspend job in the caller's scope. An analytics event is launched
 * alongside the job, and a wait dialog covers the state change. Success activates the first zone's
 * geofence, and failure unchecks the switch. Each view change goes through runOnUiThread.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.geofencing.GeofenceActivator
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.ZoneData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GeofencingSwitchJob(val activity: ConsumptionProactiveSavingActivity, val waitDialog: WaitDialog) {

    suspend operator fun CoroutineScope.invoke() {
        launch {
            AnalyticsService.current?.logEvent("set_geofencing_device_on")
        }
        activity.runOnUiThread {
            waitDialog.show()
        }
        if (activity.tryChangeGeofencingState(true)) {
            // Keeps any activator already stored on the activity, and builds one for the first
            // zone only when none exists.
            activity.mGeofenceActivator = activity.mGeofenceActivator ?: GeofenceActivator(
                activity,
                (activity.viewModel.firstZone.value as ZoneData).zoneNumber
            )
            activity.mGeofenceActivator?.tryActivate(
                (activity.viewModel.firstZone.value as ZoneData).zoneNumber,
                true
            )
        } else {
            activity.runOnUiThread {
                activity.switchGeo.isChecked = false
            }
        }
        // This runs after either branch, so the dialog closes on success and on failure.
        activity.runOnUiThread {
            waitDialog.dismiss()
        }
    }
}
