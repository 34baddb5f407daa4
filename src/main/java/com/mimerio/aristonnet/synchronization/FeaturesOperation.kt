/*
 * Operation body that requests features for one gateway from the executor's plant service, passing
 * true as the third argument and the default cache policy.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class FeaturesOperation(
    private val executor: GalevoDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) : suspend (AsyncOperationBase) -> Any? {
    /**
     * op is not read.
     */
    override suspend operator fun invoke(op: AsyncOperationBase) =
    executor.plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)
}
