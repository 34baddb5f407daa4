/*
 * Requests the list of plant settings for one gateway through whePlantService, using the
 * snapshot's auth token.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

/**
 * The cache policy is fixed to CacheExpirationPolicy.missing, unlike the med-data request, whose
 * policy the caller supplies through a reference.
 */
internal suspend fun LoginWorkflowService.fetchSettings(
    appState: AppStateSnapshot,
    gatewayId: String,
): IResultInfoWithT<List<WhePlantSetting>> =
    whePlantService.getSettings(
        appState.authToken,
        gatewayId,
        CacheExpirationPolicy.missing
    )
