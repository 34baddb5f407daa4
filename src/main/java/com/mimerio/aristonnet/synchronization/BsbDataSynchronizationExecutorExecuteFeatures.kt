/*
 * Binds a token and gateway id for a step that fetches plant features through the executor's
 * plantService when invoked.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class BsbDataSynchronizationExecutorExecuteFeatures(
    private val executor: BsbDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) {
    /**
     * The third argument is always true and the cache policy always default, so only the bound
     * token and gateway differ between instances.
     */
    suspend operator fun invoke(operation: AsyncOperationBase) =
        executor.plantService.features(
            authToken,
            gatewayId,
            true,
            CacheExpirationPolicy.default
        )
}
