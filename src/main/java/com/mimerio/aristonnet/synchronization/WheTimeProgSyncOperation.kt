package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Implementation of an asynchronous operation for retrieving the time program settings of a wheMED device.
 */
internal class WheTimeProgSyncOperation(
    private val executor: WheMedDataSynchronizationExecutor, private val authToken: AuthToken, private val gatewayId: String
) {
    /**
     * Returns whatever the time program service yields for this gateway, read under the default
     * cache expiration policy, without transforming it.
     */
    suspend operator fun invoke(op: AsyncOperationBase): Any? {
        return executor.timeProgService.getTimeProg(authToken, gatewayId, CacheExpirationPolicy.default)
    }
}
