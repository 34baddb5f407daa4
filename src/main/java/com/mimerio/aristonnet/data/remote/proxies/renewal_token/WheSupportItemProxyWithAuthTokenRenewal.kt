/*
 * Wraps another support-item proxy behind the same interface, passing each call to it and adding
 * token renewal; the renewal service comes from the base class.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class WheSupportItemProxyWithAuthTokenRenewal(

    private val supportItemProxy: IWheSupportItemProxy

) : ProxyWithAuthTokenRenewalBase(), IWheSupportItemProxy {

    // On a 405 response the token is renewed and, if that succeeds, the call is repeated once.
    override suspend fun getSupportItem(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SupportItemDto> {
        val result = supportItemProxy.getSupportItem(authToken, gatewayId)
        // Any status other than 405, including success or other errors, is returned untouched
        // without renewing.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        // If renewal fails, the first 405 result is returned as is.
        if (!authToken.tryRenewAsync(renewalService.value)) return result
        // The retry reuses the same authToken instance, so it counts on tryRenewAsync having
        // updated it; its result is returned even if it is another 405, so at most two calls are
        // made.
        return supportItemProxy.getSupportItem(authToken, gatewayId)
    }

}
