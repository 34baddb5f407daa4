/*
 * Passes support-item requests to a wrapped ISupportItemProxy. When it answers 405 Method Not
 * Allowed, the class renews the AuthToken through the renewal service held by
 * ProxyWithAuthTokenRenewalBase and then tries again.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class SupportItemProxyWithAuthTokenRenewal(private val supportItemProxy: ISupportItemProxy)
    : ProxyWithAuthTokenRenewalBase(), ISupportItemProxy {

    // On a 405 response the token is renewed and, if that succeeds, the call is repeated once.
    override suspend fun getSupportItem(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SupportItemDto> {
        val result = supportItemProxy.getSupportItem(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        // If renewal fails, the original 405 result is returned rather than a new error.
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) return result
        // The retry result is returned whatever its status, and there is no second renewal.
        return supportItemProxy.getSupportItem(authToken, gatewayId)
    }
}
