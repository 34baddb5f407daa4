/*
 * Supplies and accepts the weekly time programme for a gateway, and hands both calls to the
 * wrapped real proxy unless demo mode is on. In demo mode a read takes the stored weekly plan from
 * the local database and packs it with PackedWheWeeklyPlan.fromWeeklyPlan. DemoObjMapper then
 * copies it into a fresh DTO. A write is answered with success but nothing is stored, so a later
 * read still returns the unchanged database plan.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.demo_portable.infrastracture.DemoObjMapper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class WheTimeProgProxyDemo(
    private val timeProgProxy: IWheTimeProgProxy
) : ProxyDemoBase(), IWheTimeProgProxy {
    override suspend fun getTimeProg(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<PackedWheWeeklyPlanDto> {
        if (appState.demoMode.not()) {
            return timeProgProxy.getTimeProg(authToken, gatewayId)
        }
        delay(100L)
        val wheWeeklyPlan = database.wheTimeProgRealm.get(gatewayId)?.weeklyPlan
        // With no stored record or no weekly plan this stays null, and null is what DemoObjMapper
        // receives.
        val packedWeeklyPlan = wheWeeklyPlan?.let { PackedWheWeeklyPlan.fromWeeklyPlan(it) }
        return ProxyResultWithT(
            success = true,
            result = DemoObjMapper().map(packedWeeklyPlan, PackedWheWeeklyPlanDto()),
            statusCode = 200
        )
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        packedWheWeeklyPlan: PackedWheWeeklyPlanDto
    ): ProxyResultWithT<Unit> {
        if (appState.demoMode.not()) {
            return timeProgProxy.setTimeProg(authToken, gatewayId, packedWheWeeklyPlan)
        }
        delay(100L)
        return ProxyResultWithT(success = true, statusCode = 200, result = null)
    }
}
