/*
 * Forwards each weekly time-program read or write to the wrapped proxy unchanged. If that first
 * reply carries HTTP 405, it asks the token to renew through the base class's renewal service and
 * repeats the identical request once. Both methods follow this same pattern, and the retry reuses
 * the same token object that was passed in.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class BsbTimeProgProxyWithAuthTokenRenewal (
    private val timeProgProxy: IBsbTimeProgProxy
) : ProxyWithAuthTokenRenewalBase(), IBsbTimeProgProxy {

    override suspend fun getTimeProgs(
        authToken: AuthToken,
        gatewayId: String,
        progIds: List<eProgId>
    ): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> {

        val response = timeProgProxy.getTimeProgs(authToken, gatewayId, progIds)

        // On 405, renew the token and retry once
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            if (authToken.tryRenewAsync(renewalService.value)) {
                // The retry's result is returned as is, so a second 405 reaches the caller without
                // another renewal attempt.
                return timeProgProxy.getTimeProgs(authToken, gatewayId, progIds)
            }
        }

        // Reached for any status other than 405, or when renewal returns false, so the caller sees
        // the first reply.
        return response
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        progId: eProgId,
        newWeeklyPlan: PackedWeeklyPlanDto,
        oldWeeklyPlan: PackedWeeklyPlanDto
    ): ProxyResultWithT<Unit> {

        val response = timeProgProxy.setTimeProg(authToken, gatewayId, progId, newWeeklyPlan, oldWeeklyPlan)

        // On 405, renew the token and retry once
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            if (authToken.tryRenewAsync(renewalService.value)) {
                // Both weekly plans are passed again unchanged, so the retried write sends the
                // same old and new plan as the first attempt.
                return timeProgProxy.setTimeProg(authToken, gatewayId, progId, newWeeklyPlan, oldWeeklyPlan)
            }
        }

        // As in getTimeProgs, a failed renewal leaves the original 405 response for the caller.
        return response
    }

}
