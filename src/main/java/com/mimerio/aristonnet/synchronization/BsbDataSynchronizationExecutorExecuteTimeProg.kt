/*
 * Binds a token, gateway id and an eProgId for a step that fetches that time program through the
 * executor's timeProgService.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class BsbDataSynchronizationExecutorExecuteTimeProg(
    private val executor: BsbDataSynchronizationExecutor,
    private val authToken: AuthToken,
    private val gatewayId: String,
    private val progId: eProgId
) {
    /**
     * Makes the same call as the Dhw step, but the caller picks the program; with eProgId.Dhw both
     * steps send the same request.
     */
    suspend operator fun invoke(operation: AsyncOperationBase) =
        executor.timeProgService.getTimeProg(
            authToken,
            gatewayId,
            progId,
            CacheExpirationPolicy.default
        )
}
