/*
 * Wraps one call to the executor's plant service, so that invoking this object fetches features
 * for the gateway with the auth token and gateway id fixed at construction.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class ExecuteOperation(
    private val executor: GswhDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) {
    suspend operator fun invoke(operation: AsyncOperationBase): Any? {
        // The service result is passed back unchanged as Any?, so callers must cast it themselves.
        return executor.plantService.features(
            authToken, gatewayId,
            true, CacheExpirationPolicy.default
        )
    }
}
