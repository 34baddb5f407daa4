/*
 * Loads the getSeData variant of plant data for one gateway, using the snapshot's auth token and
 * RetryHelper.runAndRetry with retryCount 2.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import kotlin.jvm.internal.Ref

internal suspend fun LoginWorkflowService.plantDataSeResultTask(
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
): IResultInfoWithT<WheSePlantData> {
    // contextName getSeData goes to runAndRetry along with the count; each run of the lambda reads
    // the current policy.element from the shared Ref.
    return RetryHelper.runAndRetry(func = {
        whePlantService.getSeData(
            appState.authToken,
            gatewayId,
            policy.element, null, true, true
        )
    }, retryCount = 2, contextName = "getSeData")
}
