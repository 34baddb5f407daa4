/*
 * Declares one call that fetches recent actions for a gateway, given a take count and an optional
 * zone number.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ActionDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IActionProxy {
    suspend fun getMostRecent(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        take: Int
    ): ProxyResultWithT<List<ActionDto>>
}
