/*
 * Serves the weekly time program for a gateway. Outside demo mode both calls go straight to the
 * wrapped timeProgProxy. In demo mode they wait 100 ms and answer locally: reads come from the
 * local database, and writes are acknowledged but not saved. A demo read therefore returns the
 * stored plan, not one just sent.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.helpers.CoreObjMapper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

internal class WheSlpTimeProgProxyDemo(private val timeProgProxy: IWheSlpTimeProgProxy) : ProxyDemoBase(), IWheSlpTimeProgProxy {

    override suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWeeklyPlanDto> {
        if (!appState.demoMode) {
            return timeProgProxy.getTimeProg(authToken, gatewayId)
        }
        delay(100L)

        // Demo mode serves the plan stored locally for this gateway
        val timeProg = database.wheSlpTimeProgRealm.get(gatewayId) ?: return ProxyResultWithT(
            true,
            statusCode = 200,
            result = PackedWeeklyPlanDto(),
        )

        // A gateway with no stored entry gets a success holding an empty DTO rather than an error.
        // Otherwise the stored weeklyPlan is packed with PackedWeeklyPlan.fromWeeklyPlan, then
        // mapped by CoreObjMapper onto a fresh PackedWeeklyPlanDto, the type the real proxy
        // returns.
        val plan = CoreObjMapper().map(PackedWeeklyPlan.fromWeeklyPlan(timeProg.weeklyPlan), PackedWeeklyPlanDto())

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = plan,
        )
    }

    override suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return timeProgProxy.setTimeProg(authToken, gatewayId, packedWeeklyPlan)
        }
        delay(100L)

        // The result is null because the call yields Unit; the packedWeeklyPlan argument is
        // dropped.
        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = null,
        )
    }

}
