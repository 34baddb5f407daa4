/*
 * Routes every plant call either to the real IPlantProxy or to a local demo answer, depending on
 * appState.demoMode, which is checked on each call so a mode switch applies from the next call on.
 * With demo mode off, arguments and results pass through unchanged. With it on, each method
 * suspends for 100 ms and then returns a success result with status 200, built from the
 * plantRealm, plantFeaturesRealm, zoneRealm and consumptionSettingsRealm stores through
 * demoObjMapper, or from fixed values. Demo writes are not persisted, so later demo reads still
 * show the stored data.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.LocationDto
import com.mimerio.aristonnet.data.remote.dto.RemoteLitePlantDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDto
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone

/**
 * plantProxy is the real implementation, used only while demo mode is off.
 */
class PlantProxyDemo(
    private val plantProxy: IPlantProxy,
) : ProxyDemoBase(), IPlantProxy {
    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<RemoteLitePlantDto>> {
        if (!appState.demoMode)
            return plantProxy.allMy(authToken)

        // The 100 ms suspension comes before any demo answer, so demo calls are never instant.
        delay(100)

        val plants = database.plantRealm.getAll()
        val result = mutableListOf<RemoteLitePlantDto>()
        // Each stored plant adds one lite plant to result, in the order getAll returns them; an
        // empty store gives an empty list, still with status 200.
        plants.map {
            val liteplant = RemoteLitePlantDto().apply {
                gatewayId = it.gatewayId
                // A null serial or name becomes an empty string, and a null mapped location
                // becomes a new LocationDto, so these fields are never null.
                gatewaySerial = it.gatewaySerial ?: ""
                location = demoObjMapper.map(it.location, LocationDto()) ?: LocationDto()
                name = it.name ?: ""
                eSystemType = it.systemType
                // The link type is WiFi for every demo plant, whatever the stored plant holds.
                eLinkType = eGwLinkTypeDto.WiFi
                // The offset comes from the device's own time zone at this moment, in minutes, so
                // it is the same for every plant: on a device at UTC+02:00 it is 120.
                utcOffset =
                    DateHelper.getUtcOffset(
                        TimeZone.currentSystemDefault(),
                        DateHelper.now
                    ).totalMinutes.toInt()
                // The DTO enum must have a constant with the same name as the stored value;
                // otherwise valueOf throws IllegalArgumentException.
                eMeasurementSystem = eMeasurementSystemDto.valueOf(it.measurementSystem.name)
                mqttApiVersion = it.mqttApiVersion
            }
            result.add(liteplant)
        }
        return ProxyResultWithT(true, 200, result)
    }

    override suspend fun features(
        authToken: AuthToken,
        gatewayId: String,
        eagerMode: Boolean
    ): ProxyResultWithT<RemotePlantFeaturesDto> {
        if (!appState.demoMode)
            return plantProxy.features(authToken, gatewayId, eagerMode)

        delay(100)

        val plantFeatures = database.plantFeaturesRealm.getOrDefault(gatewayId)
        // If the mapper yields null, the zone step is skipped and the success result carries a
        // null payload.
        val result = demoObjMapper.map(plantFeatures, RemotePlantFeaturesDto())

        //
        // zones
        //
        val zones = database.zoneRealm.where(gatewayId)

        // The mapped features' zones are replaced with the zones stored for this gateway; a null
        // lookup sets zones to null.
        result?.zones = zones?.map { demoObjMapper.map(it, ZoneDto()) }

        return ProxyResultWithT(true, 200, result)
    }

    override suspend fun removePlant(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.removePlant(authToken, gatewayId)

        delay(100)

        // Nothing is removed locally, so allMy still lists the plant in demo mode.
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun gatewayInfo(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<GatewayInfoDto> {

        // demoMode on
        if (appState.demoMode) {
            delay(100)

            // In demo mode every gateway is reported online, and no other field is set.
            val result = GatewayInfoDto().apply {
                isOnline = true
            }
            return ProxyResultWithT(true, 200, result)
        }

        return plantProxy.gatewayInfo(authToken, gatewayId)
    }

    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.renamePlant(authToken, gatewayId, plantName)

        delay(100)

        // The new name is not stored; this setter returns Unit as payload, while some other demo
        // setters return null.
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        measurementSystem: eMeasurementSystemDto
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setMeasurementSystem(authToken, gatewayId, measurementSystem)

        delay(100)

        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun setGmapsLocation(
        authToken: AuthToken,
        gatewayId: String,
        googleMapsData: GoogleMapsDataDto
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setGmapsLocation(authToken, gatewayId, googleMapsData)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        consumptionSettings: ConsumptionsSettingsDto
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.setConsumptionsSettings(authToken, gatewayId, consumptionSettings)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun getConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        dto: RemotePlantFeaturesDto
    ): ProxyResultWithT<ConsumptionsSettingsDto> {
        if (!appState.demoMode)
            return plantProxy.getConsumptionsSettings(authToken, gatewayId, dto)

        delay(100)

        // With no stored settings this throws instead of returning a failed result, so callers
        // must be ready for the exception.
        val settings = database.consumptionSettingsRealm.get(gatewayId)
            ?: throw NullPointerException("Settings is null in getConsumptionsSettings")

        val consumptionsSettingsDto = ConsumptionsSettingsDto().apply {
            currency = settings.currency.value
            // Gas type and energy unit are sent as ordinal positions, so reordering those enum
            // constants changes the values sent.
            gasType = settings.gasType.ordinal
            gasEnergyUnit = settings.gasEnergyUnit.ordinal
            gasCost = settings.gasCost
            electricityCost = settings.electricityCost
        }

        return ProxyResultWithT(true, 200, consumptionsSettingsDto)
    }

    override suspend fun reset(
        authToken: AuthToken,
        gatewayId: String,
        type: eGwResetTypeDto
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return plantProxy.reset(authToken, gatewayId, type)

        delay(100)

        // No reset is applied in demo mode; the reset type is ignored.
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun busDevices(
        authToken: AuthToken,
        gatewayId: String,
        culture: LocaleShared
    ): ProxyResultWithT<List<BusDeviceInfoDto>> {
        if (!appState.demoMode)
            return plantProxy.busDevices(authToken, gatewayId, culture)

        delay(100)

        // The same single fixed device is returned for any gateway and culture.
        val dto = BusDeviceInfoDto().apply {
            code = "code123"
            occurrence = 0
            name = "Boiler"
            serial = "sn123"
            zone = 0
        }

        return ProxyResultWithT(true, 200, listOf(dto))
    }


}
