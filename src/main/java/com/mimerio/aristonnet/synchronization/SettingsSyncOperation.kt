/*
 * Binds executor, token and gateway id once; calling the instance fetches the gateway's settings
 * through the executor's plant service.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class SettingsSyncOperation(private val executor: WheSeDataSynchronizationExecutor, private val authToken: AuthToken,
                                   private val gatewayId: String) {
    /**
     * Uses the default cache expiration policy and hands back the service result untyped.
     */
    suspend operator fun invoke(syncOperation: AsyncOperationBase): Any? =
        executor.plantService.getSettings(authToken, gatewayId, CacheExpirationPolicy.default)
}
