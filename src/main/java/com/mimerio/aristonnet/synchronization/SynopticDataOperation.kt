/*
 * Operation body that fetches synoptic data for one gateway from the executor's vmc service with
 * the default cache expiration policy.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class SynopticDataOperation(
    private val executor: GalevoDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) : suspend (AsyncOperationBase) -> Any? {
    /**
     * op is unused; the result is returned as is.
     */
    override suspend operator fun invoke(op: AsyncOperationBase) =
    executor.vmcService.getSynopticData(authToken, gatewayId, CacheExpirationPolicy.default)
}
