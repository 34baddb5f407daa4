/*
 * Requests a TokenDto from client credentials and queries a PlannedMaintenanceDto with a raw token
 * string. Both take their URL from the caller and return a ProxyResultWithT.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.remote.dto.PlannedMaintenanceDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IServiceStatusProxy {
    suspend fun tokenAsync(clientId: String, clientSecret: String, grantType: String, scope: String, tokenUrl:String): ProxyResultWithT<TokenDto>
    suspend fun statusAsync(
        token: String,
        statusUrl: String
    ): ProxyResultWithT<PlannedMaintenanceDto>
}
