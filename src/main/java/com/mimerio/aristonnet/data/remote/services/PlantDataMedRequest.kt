/*
 * Fetches WheMedPlantData for one gateway through whePlantService, using the snapshot's auth token
 * and the cache policy held in a shared reference.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

import kotlin.jvm.internal.Ref

/**
 * policy.element is read at the moment of the call, so the policy used is whatever the reference
 * holds then; the null and two true arguments pass unchanged to getMedData.
 */
internal suspend fun LoginWorkflowService.fetchPlantMedData(
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
): IResultInfoWithT<WheMedPlantData> =
    whePlantService.getMedData(
        appState.authToken,
        gatewayId,
        policy.element,
        null,
        true,
        true
    )
