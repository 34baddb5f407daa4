/*
 * Wraps an IBusErrorProxy so that its error list and error history calls each get one retry after
 * renewing the token. Each method forwards to the wrapped proxy and returns any result whose
 * status is not 405 untouched. A 405 result triggers authToken.tryRenewAsync, using the renewal
 * service from ProxyWithAuthTokenRenewalBase. If renewal fails, the first 405 result goes back to
 * the caller. If it succeeds, the same call is repeated once and its result is returned whatever
 * its status.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.ErrorEventDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

// Retries a call once after renewing the auth token when the server answers 405 Method Not Allowed.
class BusErrorProxyWithAuthTokenRenewal(
    private val busErrorProxy: IBusErrorProxy
) : ProxyWithAuthTokenRenewalBase(), IBusErrorProxy {
    override suspend fun all(authToken: AuthToken, gatewayId: String, locale: LocaleShared): ProxyResultWithT<List<BusErrorDto>> {
        val proxyResult = busErrorProxy.all(authToken, gatewayId, locale)

        return if (proxyResult.statusCode != HttpStatusCode.MethodNotAllowed) {
            proxyResult
        } else {
            val renewalResult = authToken.tryRenewAsync(renewalService.value)

            if (!renewalResult) {
                proxyResult
            } else {
                // The retry passes the same authToken instance, so a renewed token can only reach
                // it through that object. A second 405 is returned as it is, with no further
                // renewal.
                busErrorProxy.all(authToken, gatewayId, locale)
            }
        }
    }

    override suspend fun history(authToken: AuthToken, gatewayId: String, systemCulture: LocaleShared): ProxyResultWithT<List<ErrorEventDto>> {
        val proxyResult = busErrorProxy.history(authToken, gatewayId, systemCulture)

        return if (proxyResult.statusCode != HttpStatusCode.MethodNotAllowed) {
            proxyResult
        } else {
            val renewalResult = authToken.tryRenewAsync(renewalService.value)

            if (!renewalResult) {
                proxyResult
            } else {
                busErrorProxy.history(authToken, gatewayId, systemCulture)
            }
        }
    }
}
