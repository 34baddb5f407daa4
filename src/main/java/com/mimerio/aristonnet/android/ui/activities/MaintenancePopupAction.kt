/*
 * A popup action that copies the planned maintenance date from the activity's app state onto the
 * plant preference and saves it.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.PlantPreference

private class MaintenancePopupAction(
    private val preference: PlantPreference?,
    private val activity: HomeActivity
) : () -> Unit {

    override operator fun invoke() {
        if(preference != null)
            // If hasPlannedMaintenance is null, null is stored as the last scheduled maintenance.
            preference.lastScheduledMaintenance = activity.appState.hasPlannedMaintenance?.plannedDate
        activity.database.plantPreferenceRealm.addOrUpdate(preference)
    }
}
