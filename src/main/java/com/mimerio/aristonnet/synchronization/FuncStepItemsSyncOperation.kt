/*
 * Binds executor, token, gateway id and plant once; calling the instance then fetches that
 * gateway's function step items.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class FuncStepItemsSyncOperation(private val executor: WheSeDataSynchronizationExecutor, private val authToken: AuthToken,
                                          private val gatewayId: String, private val plant: WhePlant) {
    /**
     * Passes the plant's umsys with the gateway id; the service result comes back untyped as Any?.
     */
    suspend operator fun invoke(syncOperation: AsyncOperationBase): Any? =
        executor.plantService.getFuncStepItems(authToken, gatewayId, plant.umsys,
            CacheExpirationPolicy.default)

}
