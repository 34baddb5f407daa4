/*
 * Wraps a real IWheMedPlantDataProxy and forwards each call to it unchanged unless the app is in
 * demo mode, in which case it answers locally. In demo mode, reads combine rows from the local
 * database with live values from a simulated temperature probe and boiler manager, both injected
 * through Koin. Demo writes store nothing: they wait 100 ms and report success with status 200.
 * appState and database are inherited from ProxyDemoBase, so their lifetime and contents are
 * managed there.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MedPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.demo_portable.WheMedBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import org.koin.core.component.inject

/**
 * plantDataProxy is the real implementation. Each override checks the demo flag before anything
 * else, so the demo branch never calls it.
 */
class WheMedPlantDataProxyDemo(private val plantDataProxy: IWheMedPlantDataProxy)
    : ProxyDemoBase(), IWheMedPlantDataProxy {

    /**
     * Koin's inject() resolves lazily on first access, so these are only created once a demo-mode
     * read touches them.
     */
    private val boilerManagerDemo: WheMedBoilerManagerDemo by inject()
    private val probe: WheWaterTempProbeDemo by inject()
    private val wheCalculatorFactory: IWheCalculatorFactory by inject()

    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        wheType: eWheTypeDto
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        // The flag is read on every call, so toggling demo mode takes effect on the next request
        // without rebuilding the proxy.
        if(!appState.demoMode)
            return plantDataProxy
                .getSettings(authToken, gatewayId, wheType)
        
        // Suspends for 100 ms to mimic network latency without blocking the calling thread.
        delay(100L)
        
        // Seed the demo database with fixed settings before reading them back
        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedAntilegionellaOnOff
            this.value = 1.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperature
            // The stored maximum setpoint of 70.0 lies inside the 55.0 to 80.0 range written by
            // the next two entries.
            this.value = 70.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMin
            this.value = 55.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMax
            this.value = 80.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedHeatingRate
            this.value = 15.0
        })

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = database.whePlantSettingRealm
                .where(gatewayId)
                ?.associate {
                    // Each stored row is matched to the DTO enum entry with the same numeric
                    // value. first throws NoSuchElementException if no entry matches, and if where
                    // returns null the result is null. When two rows map to the same key,
                    // associate keeps the last one.
                    ePlantSettingIdDto.values().first {v -> v.value == it.settingId.value } to it.value
                }
        )
    }

    override suspend fun getData(authToken: AuthToken, gatewayId: String): ProxyResultWithT<MedPlantDataDto> {
        if(!appState.demoMode)
            return plantDataProxy
                .getData(authToken, gatewayId)
        
        // data is null when no row exists for the gateway, and each field below then falls back to
        // 0, 0.0 or false.
        val data = database.wheMedPlantDataRealm.get(gatewayId)
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = MedPlantDataDto().apply {
                // The enum mode is sent as its numeric value, so a missing record reads as mode 0.
                mode = data?.mode?.value ?: 0
                isOn = data?.on ?: false
                this.gatewayId = gatewayId
                // The water temperature always comes from the simulated probe and is never taken
                // from the database.
                waterTemperature = probe.value
                isAntilegionellaRunning = data?.antilegionellaRunning ?: false
                requestedTemperature = data?.requestedTemperature ?: 0.0
                processedRequestedTemperature = data?.processedRequestedTemperature ?: 0.0
                this.isEcoActive = data?.ecoActive ?: false
                // In demo mode the shower count is always reported as 0.
                availableShowers = 0
                isPowerOptionOn = data?.powerOptionOn ?: false
                autoPowerOffAfterMinutes = data?.autoPowerOffTimer ?: 0
                isHeatRequest = boilerManagerDemo.heatRequestFor(gatewayId)
                // This second assignment replaces the database value set a few lines earlier, so
                // callers see the boiler manager's figure for this gateway.
                processedRequestedTemperature = boilerManagerDemo.processedRequestedTemperatureFor(gatewayId)
                // The remaining time is a fixed 10 minutes, whatever the stored state.
                remainingTime = TimeSpan.fromMinutes(10.0)
            }
        )
    }

    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double,
        ecoActive: Boolean
    ): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            return plantDataProxy
                .setRequestedTemperature(authToken, gatewayId, newTemperature, oldTemperature, ecoActive)

        // The new temperature is neither stored nor sent, so a later getData still returns the
        // previously stored requested temperature. The Unit result is left null.
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // Outside demo mode the real proxy decides the outcome. In demo mode the on/off
            // request is only acknowledged.
            return plantDataProxy.switch(authToken, gatewayId, turnOn)

        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eMedPlantMode,
        oldMode: eMedPlantMode,
        isVelis: Boolean
    ): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // isVelis and the old mode are passed through only to the real proxy. The demo branch
            // ignores them.
            return plantDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode, isVelis)

        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun switchPowerOption(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // The demo branch keeps no power-option state, so isPowerOptionOn in getData reflects
            // only the stored record.
            return plantDataProxy.switchPowerOption(authToken, gatewayId, turnOn)

        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun switchMultiPowerOption(authToken: AuthToken, gatewayId: String, multiPowerOption: Int): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // multiPowerOption is forwarded as an Int. In demo mode any value, including 0 or a
            // negative number, gets the same success result.
            return plantDataProxy.switchMultiPowerOption(authToken, gatewayId, multiPowerOption)
        
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun switchEco(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // The eco flag is not persisted in demo mode, so isEcoActive continues to read from
            // the database.
            return plantDataProxy.switchEco(authToken, gatewayId, turnOn)
        
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun setAutoPowerOffTimer(
        authToken: AuthToken,
        gatewayId: String,
        timer: Int,
        oldTimer: Int?,
        prevMode: Int
    ): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // timer, the nullable oldTimer and prevMode reach only the real proxy.
            return plantDataProxy.setAutoPowerOffTimer(authToken, gatewayId, timer, oldTimer, prevMode)
        
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        if(!appState.demoMode)
            // newValues is not written to the demo database. The next getSettings call rewrites
            // the five fixed settings, so demo changes never show up on read-back.
            return plantDataProxy.setSettings(authToken, gatewayId, newValues)
        
        delay(100L)

        return ProxyResultWithT(
            success = true,
            statusCode = 200,
            result = null
        )
    }
}
