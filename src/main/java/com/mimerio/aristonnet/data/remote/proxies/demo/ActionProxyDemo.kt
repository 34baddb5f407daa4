/*
 * Wraps a real IActionProxy and forwards getMostRecent to it unless the inherited
 * appState.demoMode flag is set. In demo mode it waits 100 ms and then returns a fixed list of six
 * actions of different kinds with status 200.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eActionKind
import com.mimerio.aristonnet.data.remote.dto.ActionDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class ActionProxyDemo(private val actionProxy: IActionProxy) : ProxyDemoBase(), IActionProxy {
    override suspend fun getMostRecent(authToken: AuthToken, gatewayId: String, zoneNum: Int?, take: Int): ProxyResultWithT<List<ActionDto>> {
        // In demo mode gatewayId, zoneNum and take are ignored, so a request with take = 2 still
        // gets six entries.
        if (!appState.demoMode) return actionProxy.getMostRecent(authToken, gatewayId, zoneNum, take)
        delay(100)

        val result = ArrayList<ActionDto>()
        // Computed once so that all six timestamps share one base; each entry is offset by its
        // position, from now + 1 s for SwitchWinter to now + 6 s for SwitchProg.
        val now = DateHelper.date(DateHelper.utcNow)

        ActionDto().also {
            it.setKind(eActionKind.SwitchWinter)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 1))
            result.add(it)
        }

        ActionDto().also {
            it.setKind(eActionKind.ActivateHoliday)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 2))
            result.add(it)
        }

        ActionDto().also {
            it.setKind(eActionKind.ChangeChTemp)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 3))
            result.add(it)
        }

        ActionDto().also {
            it.setKind(eActionKind.ChangeTimeProg)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 4))
            result.add(it)
        }

        ActionDto().also {
            it.setKind(eActionKind.ActivateDeroga)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 5))
            result.add(it)
        }

        ActionDto().also {
            it.setKind(eActionKind.SwitchProg)
            it.setUtcTimestamp(DateHelper.addSeconds(now, 6))
            result.add(it)
        }
        // The list is in ascending timestamp order, because entries are added with increasing
        // offsets.
        return ProxyResultWithT(true, 200, result)
    }
}
