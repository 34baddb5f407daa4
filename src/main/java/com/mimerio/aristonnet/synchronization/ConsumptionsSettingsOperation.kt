/*
 * Operation body that loads consumptions settings for one gateway via the executor's plant
 * service, with CacheExpirationPolicy.missing instead of the default.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class ConsumptionsSettingsOperation(
    private val executor: GalevoDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) : suspend (AsyncOperationBase) -> Any? {
    /**
     * The op argument is unused; the result passes through untyped.
     */
    override suspend operator fun invoke(op: AsyncOperationBase) =
    executor.plantService.getConsumptionsSettings(authToken, gatewayId, CacheExpirationPolicy.missing)
}
