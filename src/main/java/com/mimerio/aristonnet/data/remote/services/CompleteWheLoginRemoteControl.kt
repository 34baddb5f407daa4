/*
 * Asks the plant service whether remote control is enabled for a gateway, authenticating with the
 * snapshot's auth token.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot

internal suspend fun LoginWorkflowService.completeWheLoginRemoteControl(
    appState: AppStateSnapshot,
    gatewayId: String
) = whePlantService.isRemoteControlEnabled(
    authToken = appState.authToken,
    gatewayId = gatewayId,
)
