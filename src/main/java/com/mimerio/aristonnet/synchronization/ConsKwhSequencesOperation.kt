/*
 * Operation body that asks the executor's report service for consKwhSequences of one gateway, with
 * the default cache expiration policy.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class ConsKwhSequencesOperation(
    private val executor: GalevoDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) : suspend (AsyncOperationBase) -> Any? {
    /**
     * The AsyncOperationBase argument is ignored; the service result is returned as Any?.
     */
    override suspend operator fun invoke(op: AsyncOperationBase) =
    executor.reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
}
