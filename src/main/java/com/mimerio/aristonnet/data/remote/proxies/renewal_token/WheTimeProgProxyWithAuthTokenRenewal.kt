/*
 * Wraps another time-program proxy behind the same interface, adding token renewal to both the
 * read and the write of the packed weekly plan. Both methods run the same steps: call the wrapped
 * proxy, renew on 405, then repeat the call once.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class WheTimeProgProxyWithAuthTokenRenewal(

    private val timeProgProxy: IWheTimeProgProxy

) : ProxyWithAuthTokenRenewalBase(), IWheTimeProgProxy {

    // On a 405 response the token is renewed and, if that succeeds, the call is repeated once.
    override suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWheWeeklyPlanDto> {
        val result = timeProgProxy.getTimeProg(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        // A failed renewal returns the first 405 result rather than retrying with a stale token.
        if (!authToken.tryRenewAsync(renewalService.value)) return result
        // Reuses the same authToken instance, relying on tryRenewAsync to have refreshed it.
        return timeProgProxy.getTimeProg(authToken, gatewayId)
    }

    override suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWheWeeklyPlan: PackedWheWeeklyPlanDto): ProxyResultWithT<Unit> {
        val result = timeProgProxy.setTimeProg(authToken, gatewayId, packedWheWeeklyPlan)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        if (!authToken.tryRenewAsync(renewalService.value)) return result
        // Sends the same plan a second time; any result, even another 405, is returned without
        // further renewal.
        return timeProgProxy.setTimeProg(authToken, gatewayId, packedWheWeeklyPlan)
    }

}
