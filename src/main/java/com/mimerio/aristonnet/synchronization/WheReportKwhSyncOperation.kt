package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Implementation of an asynchronous operation for retrieving the kWh consumption sequences of a wheMED device.
 */
internal class WheReportKwhSyncOperation(
    private val executor: WheMedDataSynchronizationExecutor, private val authToken: AuthToken, private val gatewayId: String
) {
    /**
     * Returns the kWh consumption sequences for this gateway as the report service yields them,
     * under the default cache expiration policy.
     */
    suspend operator fun invoke(op: AsyncOperationBase): Any? {
        return executor.reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
    }
}
