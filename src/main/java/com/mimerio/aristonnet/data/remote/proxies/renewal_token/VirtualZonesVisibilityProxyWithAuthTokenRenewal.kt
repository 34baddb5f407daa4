/*
 * Decorates an IVirtualZonesVisibilityProxy so the visibility read and write each get one token
 * renewal and retry. Both run the wrapped call and return any non-405 result as is. On a 405 they
 * renew the token through the base class's renewal service, then repeat the identical call.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IVirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ResponseVirtualZonesVisibilityDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.VirtualZonesVisibilityDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class VirtualZonesVisibilityProxyWithAuthTokenRenewal(
    private val virtualZonesVisibilityProxy: IVirtualZonesVisibilityProxy
) : ProxyWithAuthTokenRenewalBase(), IVirtualZonesVisibilityProxy {

    override suspend fun getVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto> {
        val result = virtualZonesVisibilityProxy.getVisibilityStatus(authToken, gatewayId)
        // A 405 response means the token has to be renewed before retrying
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        val service: IAuthTokenRenewalService = renewalService.value
        // A false result ends here with the first 405 response, so no retry is made without a
        // renewed token.
        if (!authToken.tryRenewAsync(service)) {
            return result
        }
        // This second result is returned even if it is 405 again, so there is never more than one
        // retry.
        return virtualZonesVisibilityProxy.getVisibilityStatus(authToken, gatewayId)
    }

    override suspend fun setVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String,
        dto: VirtualZonesVisibilityDto
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto> {
        // On retry the same dto is sent again unchanged, so this write reaches the wrapped proxy
        // at most twice.
        val result = virtualZonesVisibilityProxy.setVisibilityStatus(authToken, gatewayId, dto)
        // A 405 response means the token has to be renewed before retrying
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        val service: IAuthTokenRenewalService = renewalService.value
        if (!authToken.tryRenewAsync(service)) {
            return result
        }
        return virtualZonesVisibilityProxy.setVisibilityStatus(authToken, gatewayId, dto)
    }
}
