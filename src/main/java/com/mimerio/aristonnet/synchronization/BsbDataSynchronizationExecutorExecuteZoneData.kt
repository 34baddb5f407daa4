/*
 * Binds a token, gateway id and zone number for a step that loads that zone's data through the
 * executor's zoneService.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class BsbDataSynchronizationExecutorExecuteZoneData(
    private val executor: BsbDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String,
    private val zone: Int
) {
    /**
     * Forwards the operation to getData together with the bound zone and the default cache
     * expiration policy.
     */
    suspend operator fun invoke(operation: AsyncOperationBase) =
        executor.zoneService.getData(
            authToken,
            gatewayId,
            zone,
            CacheExpirationPolicy.default,
            operation
        )
}
