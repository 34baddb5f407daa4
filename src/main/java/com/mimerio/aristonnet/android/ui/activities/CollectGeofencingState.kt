/*
 * Hands a geofence function state to the activity's updateGeofencingState without any change or
 * check.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel

private suspend fun SmartFunctionsActivity.collectGeofencingState(state: SmartFunctionsViewModel.eGeofenceFunctionState) {

    updateGeofencingState(state)
}
