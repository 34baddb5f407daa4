/*
 * Sends each plant data call either to the wrapped real proxy or, in demo mode, to a local
 * simulation. Every override checks appState.demoMode on each call, so switching modes takes
 * effect at once without rebuilding the object. In demo mode, reads are built from locally stored
 * plant records and from the injected demo boiler manager, probe and calculator, after a 100 ms
 * delay. Demo writes wait the same delay, then report success with status 200 and no payload,
 * without storing the new values.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.SePlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.demo_portable.WheSeBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import org.koin.core.component.inject

class WheSePlantDataProxyDemo(
    private val plantDataProxy: IWheSePlantDataProxy) : ProxyDemoBase(), IWheSePlantDataProxy {

    /**
     * Koin resolves these lazily on first access, so a proxy used only outside demo mode never
     * looks them up.
     */
    private val boilerManagerDemo by inject<WheSeBoilerManagerDemo>()
    private val probe by inject<WheWaterTempProbeDemo>()
    private val wheCalculatorFactory by inject<IWheCalculatorFactory>()

    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        return if (!appState.demoMode) plantDataProxy.getSettings(authToken, gatewayId)
        else {
            // Gives the demo a suspending pause like a network round trip, so callers see
            // realistic timing.
            delay(100)
            val realmResult = database.whePlantSettingRealm.where(gatewayId)
            // Each stored setting is matched to the enum entry with the same numeric value. If a
            // stored id matches no entry, first throws NoSuchElementException. If there is no
            // stored result, the map is null.
            val map = realmResult?.associate { Pair(ePlantSettingIdDto.values().first { v -> v.value == it.settingId.value }, it.value) }
            // Success is reported even when the map is null, so callers must handle a missing
            // payload.
            return ProxyResultWithT(true, 200, map)
        }
    }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SePlantDataDto> {
        return if (!appState.demoMode) plantDataProxy.getData(authToken, gatewayId)
        else {
            // The calculator is created per gateway so shower counts use that gateway's
            // configuration. The later !! throws if the factory returns null.
            val calculator = wheCalculatorFactory.create(gatewayId)
            val plantRealm = database.wheSePlantDataRealm.get(gatewayId)
            delay(100)
            val result = SePlantDataDto().apply {
                // With no stored plant record, the defaults are mode value 1, switched off and 0.0
                // for every temperature.
                mode = plantRealm?.mode?.value ?: 1
                isOn = plantRealm?.on ?: false
                this.gatewayId = gatewayId
                waterTemperature = probe.value
                isAntilegionellaRunning = plantRealm?.antilegionellaRunning ?: false
                requestedTemperature = plantRealm?.requestedTemperature ?: 0.0
                boostRequestedTemperature = plantRealm?.boostRequestedTemperature ?: 0.0
                processedRequestedTemperature = plantRealm?.processedRequestedTemperature ?: 0.0
                // The shower count is derived from the same probe reading reported as the water
                // temperature, so the two stay consistent within one response.
                availableShowers = calculator!!.showersFromTemperature(probe.value)
                // The heat request state comes from the demo boiler manager and not from the
                // stored record, so it follows the simulated boiler.
                isHeatRequest = boilerManagerDemo.heatRequestFor(gatewayId)
                processedRequestedTemperature = boilerManagerDemo.processedRequestedTemperatureFor(gatewayId)
            }
            ProxyResultWithT(true, 200, result)
        }
    }

    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {
        return if (!appState.demoMode) plantDataProxy.setRequestedTemperature(authToken, gatewayId, newTemperature, oldTemperature)
        else {
            delay(100)
            // The new and old temperatures are ignored here, so a later demo getData still returns
            // the stored values.
            ProxyResultWithT(true, 200, null)
        }
    }

    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        return if (!appState.demoMode) plantDataProxy.switch(authToken, gatewayId, turnOn)
        else {
            delay(100)
            ProxyResultWithT(true, 200, null)
        }
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSePlantMode,
        oldMode: eSePlantMode
    ): ProxyResultWithT<Unit> {
        return if (!appState.demoMode) plantDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
        else {
            delay(100)
            ProxyResultWithT(true, 200, null)
        }
    }

    override suspend fun setRequestedBoostTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {
        return if (!appState.demoMode) plantDataProxy.setRequestedBoostTemperature(authToken, gatewayId, newTemperature, oldTemperature)
        else {
            delay(100)
            ProxyResultWithT(true, 200, null)
        }
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        return if (!appState.demoMode) plantDataProxy.setSettings(authToken, gatewayId, newValues)
        else {
            delay(100)
            ProxyResultWithT(true, 200, null)
        }
    }
}
