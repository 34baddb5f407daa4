package com.mimerio.aristonnet.data.remote.services.interfaces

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
}
