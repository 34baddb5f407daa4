/*
 * Declares plant-level calls: listing the user's plants; reading gateway info, features, bus
 * devices and consumption settings; and changing name, location, measurement system and
 * consumption settings, plus reset and removal. Every call except allMy is keyed by gatewayId.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.RemoteLitePlantDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IPlantProxy {
    suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<RemoteLitePlantDto>>
    suspend fun busDevices(authToken: AuthToken, gatewayId: String, culture: LocaleShared): ProxyResultWithT<List<BusDeviceInfoDto>>
    /**
     * eagerMode is passed through as a flag on the features request.
     */
    suspend fun features(authToken: AuthToken, gatewayId: String, eagerMode: Boolean): ProxyResultWithT<RemotePlantFeaturesDto>
    suspend fun gatewayInfo(authToken: AuthToken, gatewayId: String): ProxyResultWithT<GatewayInfoDto>
    /**
     * getConsumptionsSettings needs a RemotePlantFeaturesDto argument, such as the one features
     * returns for the same gateway.
     */
    suspend fun getConsumptionsSettings(authToken: AuthToken, gatewayId: String, features: RemotePlantFeaturesDto): ProxyResultWithT<ConsumptionsSettingsDto>
    suspend fun removePlant(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>
    suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String): ProxyResultWithT<Unit>
    /**
     * reset takes an eGwResetTypeDto that selects the kind of gateway reset.
     */
    suspend fun reset(authToken: AuthToken, gatewayId: String, type: eGwResetTypeDto): ProxyResultWithT<Unit>
    /**
     * setConsumptionsSettings sends a whole ConsumptionsSettingsDto, the same type the getter
     * returns, which suits a read-modify-write round trip.
     */
    suspend fun setConsumptionsSettings(authToken: AuthToken, gatewayId: String, consumptionSettings: ConsumptionsSettingsDto): ProxyResultWithT<Unit>
    suspend fun setGmapsLocation(authToken: AuthToken, gatewayId: String, googleMapsData: GoogleMapsDataDto): ProxyResultWithT<Unit>
    suspend fun setMeasurementSystem(authToken: AuthToken, gatewayId: String, measurementSystem: eMeasurementSystemDto): ProxyResultWithT<Unit>
}
