/*
 * Wraps an ICatProxy so that reading the profile and setting telemanagement follow the same flow.
 * Each calls the wrapped proxy and passes through any non-405 result. On a 405 it tries renewing
 * authToken through the base class's renewalService, and only if that succeeds does it repeat the
 * call once with unchanged arguments.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

// Retries a call once after renewing the auth token when the server answers 405 Method Not Allowed.
class CatProxyWithAuthTokenRenewal(
    private val catProxy: ICatProxy
) : ProxyWithAuthTokenRenewalBase(), ICatProxy {
    override suspend fun getProfile(authToken: AuthToken, gatewayId: String): ProxyResultWithT<CatProfileDto> {
        val proxyResult = catProxy.getProfile(authToken, gatewayId)

        return if (proxyResult.statusCode != HttpStatusCode.MethodNotAllowed) {
            proxyResult
        } else {
            val renewalResult = authToken.tryRenewAsync(renewalService.value)

            // A false renewal result returns the original 405 result rather than an error of its
            // own, so callers still see the server's status code.
            if (!renewalResult) {
                proxyResult
            } else {
                catProxy.getProfile(authToken, gatewayId)
            }
        }
    }

    override suspend fun setTelemanagement(authToken: AuthToken, gatewayId: String, readOnly: Boolean): ProxyResultWithT<Unit> {
        val proxyResult = catProxy.setTelemanagement(authToken, gatewayId, readOnly)

        return if (proxyResult.statusCode != HttpStatusCode.MethodNotAllowed) {
            proxyResult
        } else {
            val renewalResult = authToken.tryRenewAsync(renewalService.value)

            if (!renewalResult) {
                proxyResult
            } else {
                // The same readOnly value is sent again, and this result is returned even if it is
                // another 405.
                catProxy.setTelemanagement(authToken, gatewayId, readOnly)
            }
        }
    }
}
