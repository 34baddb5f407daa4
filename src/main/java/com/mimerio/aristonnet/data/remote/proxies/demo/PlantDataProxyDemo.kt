/*
 * Sends plant and hot-water requests either to a wrapped real IPlantDataProxy or, when
 * appState.demoMode is set, to a simulated reply. Every method repeats the same pattern. It reads
 * the flag, forwards all arguments unchanged if demo mode is off, and otherwise waits 100 ms and
 * returns success with status 200. The demo path ignores its arguments and keeps no state, so demo
 * writes never change what getSystemState returns.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.SystemStateDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime

class PlantDataProxyDemo (private val plantProxy: IPlantDataProxy) : ProxyDemoBase(), IPlantDataProxy {
    /**
     * Uses a custom getter, so each access reads the inherited demoObjMapper again instead of
     * caching it at construction.
     */
    internal val objMapper: IDemoObjMapper get() = demoObjMapper

    override suspend fun getSystemState(authToken: AuthToken, gatewayId: String
    ) : ProxyResultWithT<SystemStateDto> {
        // The flag is checked on every call, so switching demo mode takes effect on the next
        // request without rebuilding this proxy.
        if (!appState.demoMode)
            return plantProxy.getSystemState(authToken, gatewayId)

        // Suspends the coroutine without blocking the thread, to give demo calls a network-like
        // latency.
        delay(100)
        // Always returns a freshly constructed default SystemStateDto, whatever the gatewayId.
        return ProxyResultWithT(true, 200, SystemStateDto())
    }

    override suspend fun setHoliday(authToken: AuthToken, gatewayId: String, newExpiresOn: LocalDateTime, oldExpiresOn: LocalDateTime?
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setHoliday(authToken, gatewayId, newExpiresOn, oldExpiresOn)

        delay(100)
        // The payload is null because a Unit result carries no data; the old value is only used by
        // the real proxy.
        return ProxyResultWithT(true, 200, null)
    }
    override suspend fun setPlantMode(authToken: AuthToken, gatewayId: String, newMode: ePlantMode, oldMode: ePlantMode
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)

        delay(100)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun resetHoliday(authToken: AuthToken, gatewayId: String, oldExpiresOn: LocalDateTime?
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.resetHoliday(authToken, gatewayId, oldExpiresOn)

        delay(100)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setDhwMode(authToken: AuthToken, gatewayId: String, newMode: eDhwMode, oldMode: eDhwMode
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setDhwMode(authToken, gatewayId, newMode, oldMode)

        delay(100)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setDhwTemp(authToken: AuthToken, gatewayId: String, newTemp: Double, oldTemp: Double
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setDhwTemp(authToken, gatewayId, newTemp, oldTemp)

        delay(100)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setDhwTimeProgTemperatures(authToken: AuthToken, gatewayId: String, newTemperatures: TemperaturesDto, oldTemperatures: TemperaturesDto
    ) : ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setDhwTimeProgTemperatures(authToken, gatewayId, newTemperatures, oldTemperatures)

        delay(100)
        // Both temperature sets are discarded here, so the change is reported as successful
        // without being stored anywhere.
        return ProxyResultWithT(true, 200, null)
    }

}
