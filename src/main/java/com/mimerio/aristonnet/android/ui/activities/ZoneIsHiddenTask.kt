/*
 * Asks the zone service for the gateway's hidden flag, sending the app state's auth token, and
 * returns the service's result as it is.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService

internal suspend fun zoneIsHiddenTask(
    service: IZoneService,
    appState : IReadOnlyAppState,
    gatewayId : String
) = service.getIsHidden(appState.authToken, gatewayId)
