/*
 * Wraps a real plant proxy and swaps in fake answers when the app is in demo mode. Each method
 * first checks appState.demoMode. If it is off, the call goes straight to the wrapped proxy. If it
 * is on, the method waits 100 ms and returns a successful status-200 result built from local
 * database records or fixed values. Demo-mode writes change no stored data, so later reads still
 * return what the database already holds.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.LocationDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.eCurrencyDto
import com.mimerio.aristonnet.data.remote.dto.eGasEnergyUnitDto
import com.mimerio.aristonnet.data.remote.dto.eGasTypeDto
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone

/**
 * plantProxy is the real implementation, used for every call whenever demo mode is off.
 */
class WhePlantProxyDemo(private val plantProxy: IWhePlantProxy) : ProxyDemoBase(), IWhePlantProxy {

    /**
     * The demo flag is read on each call, so switching demo mode takes effect on the next request
     * without rebuilding this object.
     */
    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<VelisPlantDto>> {
        if (!appState.demoMode) {
            return plantProxy.allMy(authToken)
        }

        // Suspends the coroutine without blocking the thread, so demo responses arrive after a
        // delay like real network calls.
        delay(100L)

        val whePlants = arrayListOf<VelisPlantDto>()
        // Builds one DTO per stored plant; an empty table yields an empty list that is still
        // reported as a success.
        database.whePlantRealm.getAll().forEach { whePlant ->
            whePlants.add(VelisPlantDto().apply {
                gatewayId = whePlant.gatewayId
                gatewaySerial = whePlant.gatewaySerial
                location = demoObjMapper.map(whePlant.location, LocationDto())
                name = whePlant.name
                // Consumption settings are the same for every plant (euro, cost 1.0 for
                // electricity and gas, kWh, natural gas) and do not come from the stored record.
                consumptionsSettings = ConsumptionsSettingsDto().apply {
                    eCurrency = eCurrencyDto.Euro
                    electricityCost = 1.0
                    gasCost = 1.0
                    eGasEnergyUnit = eGasEnergyUnitDto.kWh
                    eGasType = eGasTypeDto.NaturalGas
                }
                eLinkType = eGwLinkTypeDto.WiFi
                eWheModelType = whePlant.wheModelType
                // valueOf matches by constant name, so the local enum and the DTO enum must share
                // names; an unmatched name throws IllegalArgumentException.
                eWheType = eWheTypeDto.valueOf(whePlant.wheType.name)
                // Same name-based mapping as above, so a renamed constant on either side makes
                // this line throw.
                eDemandResponseKind = com.mimerio.aristonnet.data.local.models.eDemandResponseKind.valueOf(whePlant.demandResponseType.name)
                // The offset comes from the device's current default time zone, not the plant's
                // location, in whole minutes; for example, a device at UTC+2 gives 120.
                utcOffset = DateHelper.getUtcOffset(TimeZone.currentSystemDefault(), DateHelper.now).totalMinutes.toInt()
                mqttApiVersion = whePlant.mqttApiVersion
                notifyOnCondensateTankFull = whePlant.notifyOnCondensateTankFull
                notifyOnErrors = whePlant.notifyOnErrors
                notifyOnReadyShowers = whePlant.notifyOnReadyShowers
                isHpSystem = whePlant.isHpSystem
                hasMultiPower = whePlant.hasMultiPower
                // Sent as the enum ordinal, so reordering the enum's constants changes the number
                // the rest of the app receives.
                touKind = whePlant.touKind.ordinal
                // The unit system depends only on the app brand: Htp and Nti get US customary
                // units, and every other brand gets metric.
                eMeasurementSystem = if (appSettings.brand == eBrand.Htp || appSettings.brand == eBrand.Nti) eMeasurementSystemDto.UsCustomary else eMeasurementSystemDto.Metric
            })
        }

        return ProxyResultWithT(true, 200, whePlants)
    }

    override suspend fun gatewayInfo(authToken: AuthToken, gatewayId: String): ProxyResultWithT<GatewayInfoDto> {
        if (!appState.demoMode) {
            return plantProxy.gatewayInfo(authToken, gatewayId)
        }

        delay(100L)
        // The demo gateway is always reported as online, whatever gatewayId is passed.
        return ProxyResultWithT(true, 200, GatewayInfoDto().apply {
            this.isOnline = true
        })
    }

    override suspend fun getFuncStepItems(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem): ProxyResultWithT<List<FuncStepItemDto>> {
        if (!appState.demoMode) {
            return plantProxy.getFuncStepItems(authToken, gatewayId, um)
        }

        delay(100L)
        // If the lookup returns null, the safe calls pass null through, giving a successful result
        // with a null list; mapNotNull drops any entry the mapper turns into null.
        return ProxyResultWithT<List<FuncStepItemDto>>(true, 200, database.wheStepItemRealm.where(gatewayId)
            ?.mapNotNull { model -> demoObjMapper.map(model, FuncStepItemDto()) }
            ?.toList())
    }

    override suspend fun removePlant(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.removePlant(authToken, gatewayId)
        }

        delay(100L)
        // The arguments are ignored and nothing is removed, so the plant still appears in the next
        // demo allMy call.
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setMeasurementSystem(authToken: AuthToken, gatewayId: String, measurementSystem: eMeasurementSystemDto): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.setMeasurementSystem(authToken, gatewayId, measurementSystem)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setGmapsLocation(authToken: AuthToken, gatewayId: String, googleMapsData: GoogleMapsDataDto): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.setGmapsLocation(authToken, gatewayId, googleMapsData)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.renamePlant(authToken, gatewayId, plantName)
        }

        delay(100L)
        // The stored name is not updated, so allMy keeps returning the name already in the
        // database.
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun reset(authToken: AuthToken, gatewayId: String, type: eGwResetTypeDto): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.reset(authToken, gatewayId, type)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, Unit)
    }

    /**
     * The preference is not saved, so allMy keeps reporting the notifyOnReadyShowers value already
     * stored for the plant.
     */
    override suspend fun setNotifyOnReadyShowersPreference(authToken: AuthToken, gatewayId: String, notify: Boolean): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.setNotifyOnReadyShowersPreference(authToken, gatewayId, notify)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun setNotifyOnErrorsPreference(authToken: AuthToken, gatewayId: String, notify: Boolean): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.setNotifyOnErrorsPreference(authToken, gatewayId, notify)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun setNotifyOnCondensateTankFullPreference(authToken: AuthToken, gatewayId: String, notify: Boolean): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return plantProxy.setNotifyOnCondensateTankFullPreference(authToken, gatewayId, notify)
        }

        delay(100L)
        return ProxyResultWithT(true, 200, Unit)
    }

}
