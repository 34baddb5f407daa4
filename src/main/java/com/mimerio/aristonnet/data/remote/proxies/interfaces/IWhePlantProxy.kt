/*
 * Declares the suspend calls that manage plants: removing, renaming, locating and resetting a
 * gateway, reading its info and steps, listing the user's plants, and setting notification and
 * measurement preferences. All calls except allMy need a gatewayId. Every call takes an AuthToken
 * and returns a ProxyResultWithT.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWhePlantProxy {
    suspend fun removePlant(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>
    suspend fun gatewayInfo(authToken: AuthToken, gatewayId: String): ProxyResultWithT<GatewayInfoDto>
    suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String): ProxyResultWithT<Unit>
    suspend fun setGmapsLocation(
        authToken: AuthToken,
        gatewayId: String,
        googleMapsData: GoogleMapsDataDto
    ): ProxyResultWithT<Unit>

    /**
     * Takes the local eMeasurementSystem model, while setMeasurementSystem takes
     * eMeasurementSystemDto.
     */
    suspend fun getFuncStepItems(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<List<FuncStepItemDto>>
    /**
     * Takes no gatewayId and returns the whole list of VelisPlantDto for the token.
     */
    suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<VelisPlantDto>>
    /**
     * The kind of reset is chosen by eGwResetTypeDto.
     */
    suspend fun reset(authToken: AuthToken, gatewayId: String, type: eGwResetTypeDto): ProxyResultWithT<Unit>
    /**
     * Each of the three notification preferences has its own setter with a single Boolean.
     */
    suspend fun setNotifyOnErrorsPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit>

    suspend fun setNotifyOnCondensateTankFullPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit>

    suspend fun setNotifyOnReadyShowersPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit>

    suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        measurementSystem: eMeasurementSystemDto
    ): ProxyResultWithT<Unit>
}
