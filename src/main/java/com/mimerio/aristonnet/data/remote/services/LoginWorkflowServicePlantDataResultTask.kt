/*
 * Loads plant data for one gateway with the snapshot's auth token via whePlantService.getData,
 * wrapped in RetryHelper.runAndRetry with retryCount 2.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import kotlin.jvm.internal.Ref

internal suspend fun LoginWorkflowService.plantDataResultTask(
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
): IResultInfoWithT<WhePlantData> {
    // The trailing null, true, true pass to getData unchanged; policy.element is read on each run
    // of the lambda, not once when it is built.
    return RetryHelper.runAndRetry(func = {
        whePlantService.getData(
            appState.authToken,
            gatewayId,
            policy.element, null, true, true
        )
    }, retryCount = 2)
}
