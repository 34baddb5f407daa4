package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.operations.AsyncOperationBase

/**
 * Implementation of an asynchronous operation for retrieving the med data of a wheMED device.
 */
internal class WhePlantMedDataSyncOperation(
    private val executor: WheMedDataSynchronizationExecutor, private val authToken: AuthToken, private val gatewayId: String
) {
    suspend operator fun invoke(op: AsyncOperationBase): Any? {
        // Unlike the sibling wheMED sync operations, this one also hands the running operation to
        // the service, along with the default cache policy.
        return executor.plantService.getMedData(
            authToken,
            gatewayId,
            CacheExpirationPolicy.default,
            op
        )
    }
}
