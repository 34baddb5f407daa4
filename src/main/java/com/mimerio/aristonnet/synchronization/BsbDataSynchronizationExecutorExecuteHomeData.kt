/*
 * Binds a token, gateway id and zone number for a step that fetches home data through the
 * executor's plantService.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class BsbDataSynchronizationExecutorExecuteHomeData(
    private val executor: BsbDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String,
    private val currentZoneNumber: Int
) {
    /**
     * Passes the zone number, the default cache policy, a fixed false and the operation itself to
     * getHomeData, so the service receives the running operation.
     */
    suspend operator fun invoke(operation: AsyncOperationBase) =
        executor.plantService.getHomeData(
            authToken,
            gatewayId,
            currentZoneNumber,
            CacheExpirationPolicy.default,
            false,
            operation
        )
}
