/*
 * Wraps a real IWheSlpPlantDataProxy and checks appState.demoMode on every call. When demo mode is
 * off, the call is forwarded unchanged to the wrapped proxy. When it is on, the call waits 100 ms
 * and answers locally with a success flag and status 200. getData builds its DTO from the
 * plant-data record stored for the gateway plus the injected water-temperature probe, and
 * getSettings maps the stored settings into a map keyed by setting id. Demo-mode writes store
 * nothing and return a null payload, so a later read still shows the previously stored values.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.dto.SlpOperativeModeDto
import com.mimerio.aristonnet.data.remote.dto.SlpPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.eBigMonoDemandResponseStatusDto
import com.mimerio.aristonnet.data.remote.dto.eHemTouStateDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eSlpHpStateDto
import com.mimerio.aristonnet.data.remote.dto.eSlpPlantModeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject

/**
 * plantDataProxy serves every call made outside demo mode; appState and database are inherited
 * from ProxyDemoBase.
 */
class WheSlpPlantDataProxyDemo(private val plantDataProxy: IWheSlpPlantDataProxy) : ProxyDemoBase(), IWheSlpPlantDataProxy {
    /**
     * Resolved through Koin on first access, so only a demo-mode getData call ever reads it.
     */
    private val probe by inject<WheWaterTempProbeDemo>()

    override suspend fun getOperativeMode(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SlpOperativeModeDto> {
        // The flag is read per call, so toggling demo mode takes effect on the very next request
        // without rebuilding this proxy.
        if (!this.appState.demoMode){
            return plantDataProxy.getOperativeMode(authToken, gatewayId)
        }

        // The delay mimics network latency. The returned DTO is default-constructed and ignores
        // any stored operative mode.
        delay(100)
        val result = SlpOperativeModeDto()

        return ProxyResultWithT(true,200, result)
    }

    override suspend fun getData(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem): ProxyResultWithT<SlpPlantDataDto> {
        if (!this.appState.demoMode){
            return plantDataProxy.getData(authToken, gatewayId, um)
        }

        // May be null when nothing is stored for gatewayId. Every field below then falls back to a
        // default: Manual mode, off, 0.0 temperatures, operative mode 0, Idle heat-pump state and
        // null for the optional fields.
        val data = this.database.wheSlpPlantDataRealm.get(gatewayId)

        delay(100)

        return ProxyResultWithT(
            true,
            200,
            SlpPlantDataDto().apply {
                // Converts between the local and DTO enums by constant name. valueOf throws
                // IllegalArgumentException if the DTO enum lacks a name the local enum uses.
                mPlantMode = eSlpPlantModeDto.valueOf(data?.plantMode?.name ?: eSlpPlantMode.Manual.name)
                this.on = data?.on == true
                this.gatewayId = gatewayId
                // Water temperature always comes from the demo probe, never from the stored
                // record.
                this.waterTemperature = probe.value
                this.comfortTemperature = data?.comfortTemperature ?: 0.0
                this.reducedTemperature = data?.reducedTemperature ?: 0.0
                this.processedRequestedTemperature = data?.processedRequestedTemperature ?: 0.0
                // Sent as the ordinal of the stored enum. Reordering the eSlpOperativeMode
                // constants changes the number returned for the same stored mode.
                this.operativeMode = data?.operativeMode?.ordinal ?: 0
                this.boostOn = data?.boostOn ?: false
                mHolidayUntil = data?.holidayUntil
                this.mHpState = eSlpHpStateDto.valueOf(data?.hpState?.name ?: eSlpHpState.Idle.name)
                this.hemTouEnabled = data?.hemTouEnabled
                // let keeps a missing state as null instead of substituting a default constant.
                this.mHemTouState = data?.hemTouState?.let { eHemTouStateDto.valueOf(it.name) }
                this.mBigMonoDemandResponseStatus = data?.bigMonoDemandResponseStatus?.let { eBigMonoDemandResponseStatusDto.valueOf(it.name) }
            }
        )
    }

    override suspend fun setTemperatures(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem, data: ChangeValueDto<ComfortAndReducedTempDto>): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.setTemperatures(authToken, gatewayId, um, data)
        }

        delay(100)

        // The success result carries no payload, and the requested temperatures are not written to
        // the local database.
        return ProxyResultWithT(true, 200, null)
    }

    /**
     * In demo mode turnOn is ignored, so getData keeps reporting the stored on flag.
     */
    override suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.switch(authToken, gatewayId, turnOn)
        }

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun turnBoostOff(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.turnBoostOff(authToken, gatewayId)
        }

        delay(100)

        return ProxyResultWithT(true,200,null)
    }

    override suspend fun turnBoostOn(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.turnBoostOn(authToken, gatewayId)
        }

        delay(100)

        return ProxyResultWithT(true,200,null)
    }

    /**
     * In demo mode both modes are discarded; outside it, oldMode is passed through to the wrapped
     * proxy as received.
     */
    override suspend fun setPlantMode(authToken: AuthToken, gatewayId: String, newMode: eSlpPlantMode, oldMode: eSlpPlantMode): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
        }

        delay(100)

        return ProxyResultWithT(true,200,null)
    }

    override suspend fun setOperativeMode(authToken: AuthToken, gatewayId: String, newMode: eSlpOperativeMode, oldMode: eSlpOperativeMode): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.setOperativeMode(authToken, gatewayId, newMode, oldMode)
        }

        delay(100)

        return ProxyResultWithT(true,200,null)
    }

    /**
     * A null newValue is accepted and dropped in demo mode just like a date.
     */
    override suspend fun setHoliday(authToken: AuthToken, gatewayId: String, newValue: LocalDateTime?, oldValue: LocalDateTime?): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.setHoliday(authToken, gatewayId, newValue, oldValue)
        }

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun getSettings(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        if (!this.appState.demoMode){
            return plantDataProxy.getSettings(authToken, gatewayId, um)
        }

        delay(100)

        // Rows are looked up by gateway. A null result makes settings?.associate yield a null map,
        // while the result still reports success with status 200.
        val settings = this.database.whePlantSettingRealm.where(gatewayId)

        return ProxyResultWithT(
            true,
            200,
            settings?.associate {
                // first() throws NoSuchElementException if a stored settingId value matches no
                // ePlantSettingIdDto. If two rows share an id, associate keeps the last one.
                ePlantSettingIdDto.values().first { x -> x.value == it.settingId.value } to it.value
            }
        )
    }

    /**
     * dict is ignored in demo mode, so the next getSettings returns the unchanged stored values.
     */
    override suspend fun setSettings(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem, dict: Map<ePlantSettingIdDto, ChangeValueDto<Double>>): ProxyResultWithT<Unit> {
        if (!this.appState.demoMode){
            return plantDataProxy.setSettings(authToken, gatewayId, um, dict)
        }

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

}
