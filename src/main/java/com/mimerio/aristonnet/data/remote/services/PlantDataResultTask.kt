/*
 * Wraps fetchPlantMedData in RetryHelper.runAndRetry with a retry count of 2, so a failed med-data
 * request for a gateway can be run again.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

import kotlin.jvm.internal.Ref

/**
 * Forwards the Ref itself, not its element, so each attempt reads the policy the reference holds
 * at that time.
 */
internal suspend fun LoginWorkflowService.plantDataMedResultTask(
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
): IResultInfoWithT<WheMedPlantData> =
    RetryHelper.runAndRetry({
        // Each attempt repeats the full request with the same arguments.
        fetchPlantMedData(
            appState = appState,
            gatewayId = gatewayId,
            policy = policy
        )
    }, 2)
