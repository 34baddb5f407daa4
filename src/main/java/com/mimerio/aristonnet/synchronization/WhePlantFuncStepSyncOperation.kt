package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Implementation of an asynchronous operation for retrieving the plant's func step items of a wheMED device.
 */
internal class WhePlantFuncStepSyncOperation(
    private val executor: WheMedDataSynchronizationExecutor, private val authToken: AuthToken, private val gatewayId: String, plant: WhePlant
) {

    /**
     * Kept for invoke. Its umsys is read each time invoke runs, not when the operation is built.
     */
    private val plant: WhePlant

    init {
        this.plant = plant
    }

    suspend operator fun invoke(op: AsyncOperationBase): Any? {
        // Func step items are requested per gateway and per plant umsys, under the default cache
        // policy.
        return executor.plantService.getFuncStepItems(authToken, gatewayId, plant.umsys, CacheExpirationPolicy.default)
    }
}
