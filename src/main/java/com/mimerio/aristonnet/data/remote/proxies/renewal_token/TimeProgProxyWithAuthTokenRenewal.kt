/*
 * Wraps an ITimeProgProxy so that reading and writing weekly time programs get one automatic token
 * renewal. Each method calls the wrapped proxy and, only on a 405 status, asks the base class's
 * renewal service to renew the token, then repeats the same call once.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class TimeProgProxyWithAuthTokenRenewal(
    private val timeProgProxy: ITimeProgProxy
) : ProxyWithAuthTokenRenewalBase(), ITimeProgProxy {

    override suspend fun getTimeProgs(
        authToken: AuthToken,
        gatewayId: String,
        progIds: List<eProgId>
    ): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> {
        val result = timeProgProxy.getTimeProgs(authToken, gatewayId, progIds)
        // A 405 response means the token has to be renewed before retrying
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        val service: IAuthTokenRenewalService = renewalService.value
        // If renewal fails, the caller gets the original 405 result rather than any renewal error.
        if (!authToken.tryRenewAsync(service)) {
            return result
        }
        // The same authToken object is passed again, so the retry differs from the first call only
        // by what tryRenewAsync changed on it.
        return timeProgProxy.getTimeProgs(authToken, gatewayId, progIds)
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        progId: eProgId,
        packedWeeklyPlan: PackedWeeklyPlanDto
    ): ProxyResultWithT<Unit> {
        // Same one-retry path as getTimeProgs; the plan is written again only when this first
        // write returns 405.
        val result = timeProgProxy.setTimeProg(authToken, gatewayId, progId, packedWeeklyPlan)
        // A 405 response means the token has to be renewed before retrying
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        val service: IAuthTokenRenewalService = renewalService.value
        if (!authToken.tryRenewAsync(service)) {
            return result
        }
        return timeProgProxy.setTimeProg(authToken, gatewayId, progId, packedWeeklyPlan)
    }
}
