/*
 * Binds executor, token and gateway id once; calling the instance fetches the gateway's SeData
 * through the executor's plant service.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Unlike its siblings, forwards the running syncOperation into the service call.
 */
internal class SeDataSyncOperation(private val executor: WheSeDataSynchronizationExecutor, private val authToken: AuthToken,
                                   private val gatewayId: String) {
    // The two trailing flags keep their default values
    suspend operator fun invoke(syncOperation: AsyncOperationBase): Any? =
        executor.plantService.getSeData(authToken, gatewayId, CacheExpirationPolicy.default, syncOperation)

}
