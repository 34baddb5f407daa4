/*
 * Binds a token and gateway id so that one synchronization step can fetch the Dhw time program
 * later, when it is invoked with an operation.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class BsbDataSynchronizationExecutorExecuteDhwTimeProg(
    private val executor: BsbDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String
) {
    /**
     * Suspends on the executor's timeProgService with the program fixed to eProgId.Dhw and the
     * default cache expiration policy.
     */
    suspend operator fun invoke(operation: AsyncOperationBase) =
        executor.timeProgService.getTimeProg(
            authToken,
            gatewayId,
            eProgId.Dhw,
            CacheExpirationPolicy.default
        )
}
