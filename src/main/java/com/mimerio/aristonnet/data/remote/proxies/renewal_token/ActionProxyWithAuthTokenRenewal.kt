/*
 * Wraps an action proxy so that a token-bearing query coming back as 405 Method Not Allowed gets
 * the token renewed and is sent once more with identical arguments. Any other status, or a failed
 * renewal, returns the first result.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ActionDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class ActionProxyWithAuthTokenRenewal(
    private val actionProxy: IActionProxy
) : ProxyWithAuthTokenRenewalBase(), IActionProxy {
    override suspend fun getMostRecent(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        take: Int
    ): ProxyResultWithT<List<ActionDto>> {
        val initialResult = actionProxy.getMostRecent(authToken, gatewayId, zoneNum, take)
        if (initialResult.statusCode != HttpStatusCode.MethodNotAllowed)
            return initialResult

        if (!authToken.tryRenewAsync(renewalService.value))
            return initialResult

        // gatewayId, zoneNum and take are passed unchanged, so a null zoneNum stays null on the
        // retry.
        return actionProxy.getMostRecent(authToken, gatewayId, zoneNum, take)
    }
}
