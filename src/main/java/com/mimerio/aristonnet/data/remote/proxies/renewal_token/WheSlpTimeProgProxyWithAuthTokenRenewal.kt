/*
 * Wraps an IWheSlpTimeProgProxy so that reading and writing the packed weekly time program survive
 * an expired token. The wrapped proxy is called first, and only a 405 Method Not Allowed status
 * triggers tryRenewAsync with the base class's shared renewal service. After a successful renewal,
 * the call is repeated exactly once with the same AuthToken instance and the same arguments.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class WheSlpTimeProgProxyWithAuthTokenRenewal(
    private val slpTimeProgProxy: IWheSlpTimeProgProxy
) : ProxyWithAuthTokenRenewalBase(), IWheSlpTimeProgProxy {

    // Renews the token and retries once when the call is rejected with 405
    override suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWeeklyPlanDto> {
        val result = slpTimeProgProxy.getTimeProg(authToken, gatewayId)
        // Success and every status except 405 go straight back to the caller.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        // A failed renewal returns the original 405 result instead of a retry.
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) {
            return result
        }
        // Whatever the retry yields is final, including another 405.
        return slpTimeProgProxy.getTimeProg(authToken, gatewayId)
    }

    /**
     * Applies the same single retry to setTimeProg, resending the unchanged packedWeeklyPlan after
     * renewal.
     */
    override suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit> {
        val result = slpTimeProgProxy.setTimeProg(authToken, gatewayId, packedWeeklyPlan)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) {
            return result
        }
        return slpTimeProgProxy.setTimeProg(authToken, gatewayId, packedWeeklyPlan)
    }
}
