package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface ITimeProgService {
    /**
     * Returns one programme per call, selected by progId. Fetching several schedules for a gateway
     * takes one call each.
     */
    suspend fun getTimeProg(authToken: AuthToken, gatewayId: String, progId: eProgId, policy: ICacheExpirationPolicy): IResultInfoWithT<TimeProg>

    /**
     * Reloads from the plant the heating program of a zone of the current gateway, which a comfort
     * prediction has just changed. forceReload bypasses the cached copy.
     */
    suspend fun updateProgramAfterComfortPrediction(appState: IReadOnlyAppState, zoneNumber: Int, forceReload: Boolean): IResultInfoWithT<TimeProg>
}
