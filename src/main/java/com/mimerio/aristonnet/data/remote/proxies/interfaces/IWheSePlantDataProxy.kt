/*
 * Declares the suspend calls for one gateway's SePlantDataDto: reading data and settings, and
 * changing mode, two temperatures, settings and power. Every setter except switch takes the new
 * value with the current one, and every call returns a ProxyResultWithT.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.SePlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheSePlantDataProxy {

    suspend fun getData(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SePlantDataDto>
    /**
     * Takes no equipment type, unlike the getSettings that needs an eWheTypeDto.
     */
    suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>>

    suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSePlantMode,
        oldMode: eSePlantMode
    ): ProxyResultWithT<Unit>

    /**
     * Sets the boost temperature, which is kept apart from the normal requested temperature below.
     */
    suspend fun setRequestedBoostTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit>

    suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit>

    /**
     * Each ePlantSettingIdDto maps to a ChangeValueDto of Double, so several settings go in one
     * call.
     */
    suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit>

    suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>

}
