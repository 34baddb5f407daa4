/*
 * Decorates another IWheReportProxy. Each call goes to the wrapped proxy first. If the response
 * status is 405 Method Not Allowed, the AuthToken is renewed through the renewal service shared by
 * ProxyWithAuthTokenRenewalBase, and the identical call is made once more. The retry passes the
 * same AuthToken object, so it relies on tryRenewAsync having updated that object.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheReportProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class WheReportProxyWithAuthTokenRenewal(
    private val reportProxy: IWheReportProxy
) : ProxyWithAuthTokenRenewalBase(), IWheReportProxy {

    // Renews the token and retries once when the call is rejected with 405
    override suspend fun consKwhSequences(authToken: AuthToken, gatewayId: String, usages: List<eEnergyUsageDto>, usageApi8: Boolean): ProxyResultWithT<List<SequenceDto>> {
        val result = reportProxy.consKwhSequences(authToken, gatewayId, usages, usageApi8)
        // Any status other than 405, including success, is passed through unchanged.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        // When renewal fails, the original 405 result is returned and no retry is made.
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) {
            return result
        }
        // This second result is returned as is, even if it is 405 again; there is no further
        // retry.
        return reportProxy.consKwhSequences(authToken, gatewayId, usages, usageApi8)
    }

    /**
     * Follows the same renew-and-retry-once flow as consKwhSequences, this time for reset.
     */
    override suspend fun reset(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        val result = reportProxy.reset(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) {
            return result
        }
        return reportProxy.reset(authToken, gatewayId)
    }

}
