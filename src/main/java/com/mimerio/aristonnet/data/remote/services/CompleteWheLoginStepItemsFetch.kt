/*
 * Requests a gateway's function step items from the plant service, using the snapshot's auth
 * token, the plant's umsys and the missing cache policy.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy

/**
 * plant must not be null, because its umsys is read with !!, and a null plant throws
 * NullPointerException.
 */
internal suspend fun LoginWorkflowService.completeWheLoginStepItemsFetch(
    appState: AppStateSnapshot,
    gatewayId: String,
    plant: WhePlant?
) = whePlantService.getFuncStepItems(
    authToken = appState.authToken,
    gatewayId = gatewayId,
    um = plant!!.umsys,
    policy = CacheExpirationPolicy.missing
)
