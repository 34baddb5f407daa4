/*
 * Routes time-program reads and writes either to the wrapped proxy or, when the app state reports
 * demo mode, to simulated responses built from the local database. In demo mode each call first
 * waits briefly; reads rebuild plans stored locally for the gateway, and writes are acknowledged
 * without storing anything.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class TimeProgProxyDemo(private val timeProgProxy: ITimeProgProxy) : ProxyDemoBase(), ITimeProgProxy {

    override suspend fun getTimeProgs(
            authToken: AuthToken,
            gatewayId: String,
            progIds: List<eProgId>): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> {

        if (!appState.demoMode)
            return timeProgProxy.getTimeProgs(authToken, gatewayId, progIds)

        delay(100)

        val map = mutableMapOf<eProgId, PackedWeeklyPlanDto>()

        // Program ids with no stored plan are skipped, so the result may hold fewer entries than
        // requested, or none.
        progIds.forEach { progId ->
            database.timeProgRealm.get(gatewayId, progId)?.also {
                val packedWeeklyPlan = PackedWeeklyPlan.fromWeeklyPlan(it.weeklyPlan)
                val dto = demoObjMapper.map(packedWeeklyPlan, PackedWeeklyPlanDto())
                map[progId] = dto!!
            }
        }

        // The result carries a read-only copy of the map.
        return ProxyResultWithT(true, 200, map.toMap())
    }

    override suspend fun setTimeProg(
            authToken: AuthToken,
            gatewayId: String,
            progId: eProgId,
            packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit> {

        if (!appState.demoMode)
            return timeProgProxy.setTimeProg(authToken, gatewayId, progId, packedWeeklyPlan)

        delay(100)

        // Reports success with status 200 and a null payload; the plan passed in is not kept.
        return ProxyResultWithT(true, 200, null)
    }
}
