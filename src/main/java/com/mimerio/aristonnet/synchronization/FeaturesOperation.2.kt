package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Bound to one token and gateway, so every call sends the same plant-service features request with
 * the default cache policy.
 */
class FeaturesOperation(
    private val executor: PacmanDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String,
) {
    suspend operator fun invoke(asyncOperation: AsyncOperationBase) = executor.plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)
}
