/*
 * Fetches a gateway's function step items through RetryHelper, which calls the fetch with a retry
 * count of 2 under the context name "getFuncStepItems".
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.helpers.RetryHelper

internal suspend fun LoginWorkflowService.completeWheLoginStepItems(
    appState: AppStateSnapshot,
    gatewayId: String,
    plant: WhePlant?
) = RetryHelper.runAndRetry(
    func = { completeWheLoginStepItemsFetch(appState, gatewayId, plant) },
    retryCount = 2,
    contextName = "getFuncStepItems"
)
