/*
 * Decorates an IGwRegistrationProxy by forwarding register. On a 405 reply it renews the token
 * through the base class's renewalService and sends the registration once more with the same
 * arguments.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class GwRegistrationProxyWithAuthTokenRenewal(
    private val gwRegistrationProxy: IGwRegistrationProxy
) : ProxyWithAuthTokenRenewalBase(), IGwRegistrationProxy {
    override suspend fun register(
        authToken: AuthToken,
        request: GwRegistrationRequestDto,
        appId: String
    ): ProxyResultWithT<Unit> {
        val result = gwRegistrationProxy.register(authToken, request, appId);
        // If tryRenewAsync returns false, the original 405 result is passed back to the caller
        // without a retry.
        if (result.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return gwRegistrationProxy.register(authToken, request, appId);
        }

        return result;
    }
}
