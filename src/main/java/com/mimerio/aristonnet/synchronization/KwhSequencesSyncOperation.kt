/*
 * Binds executor, token and gateway id once; calling the instance asks the executor's report
 * service for the gateway's kWh sequences.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class KwhSequencesSyncOperation(private val executor: WheSeDataSynchronizationExecutor, private val authToken: AuthToken,
                                   private val gatewayId: String) {
    /**
     * Uses the default cache expiration policy; the result is returned untyped as Any?.
     */
    suspend operator fun invoke(syncOperation: AsyncOperationBase): Any? =
        executor.reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)

}
