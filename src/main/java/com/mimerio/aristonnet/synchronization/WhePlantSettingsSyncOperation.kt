package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Implementation of an asynchronous operation for retrieving the plant's settings of a wheMED device.
 */
internal class WhePlantSettingsSyncOperation(
    private val executor: WheMedDataSynchronizationExecutor, private val authToken: AuthToken, private val gatewayId: String
) {
    /**
     * Returns the plant settings for this gateway as the plant service yields them, read under the
     * default cache expiration policy.
     */
    suspend operator fun invoke(op: AsyncOperationBase): Any? {
        return executor.plantService.getSettings(authToken, gatewayId, CacheExpirationPolicy.default)
    }
}
