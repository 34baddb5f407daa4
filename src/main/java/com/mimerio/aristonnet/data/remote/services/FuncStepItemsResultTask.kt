/*
 * Fetches function step items for a gateway and plant, wrapped in RetryHelper.runAndRetry with the
 * value 2.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper

internal suspend fun funcStepItemsResultTask(
    service: LoginWorkflowService,
    appState: AppStateSnapshot,
    gatewayId: String,
    plant: WhePlant?,
) = RetryHelper.runAndRetry({
    // A null plant throws NullPointerException inside the wrapped block, and the cache policy is
    // always missing.
    service.whePlantService.getFuncStepItems(
        appState.authToken, gatewayId, plant!!.umsys, CacheExpirationPolicy.missing
    )
}, 2)
