package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.core_portable.MaintenancePredictionState
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

/**
 * A failed request is reported by the result wrapper, separately from whatever
 * MaintenancePredictionState the call returns.
 */
interface IPredictionMaintenanceService {

    /**
     * Retrieves the low pressure maintenance prediction state for a given plant identified by its gateway ID.
     *
     * @param authToken The authentication token required to access the remote services.
     * @param gatewayId The unique identifier of the gateway for which the prediction state is queried.
     * @return IResultInfoWithT<MaintenancePredictionState> The result holding the prediction state.
     */
    suspend fun hasLowPressurePredictionAsync(authToken: AuthToken, gatewayId: String): IResultInfoWithT<MaintenancePredictionState>

}
