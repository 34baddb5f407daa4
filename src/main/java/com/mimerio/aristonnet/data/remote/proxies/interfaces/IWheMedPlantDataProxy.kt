/*
 * Declares the suspend calls for one gateway's plant data: reading data and settings, and changing
 * mode, timer, temperature, settings, power and eco. Every call takes an AuthToken and a gatewayId
 * and returns a ProxyResultWithT. Most setters take the new value together with the current one.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MedPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheMedPlantDataProxy {
    suspend fun getData(authToken: AuthToken, gatewayId: String): ProxyResultWithT<MedPlantDataDto>
    /**
     * Needs an eWheTypeDto, and returns setting values as Double, keyed by ePlantSettingIdDto.
     */
    suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        wheType: eWheTypeDto
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>>

    /**
     * isVelis defaults to false, so callers that omit it send false.
     */
    suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eMedPlantMode,
        oldMode: eMedPlantMode,
        isVelis: Boolean = false
    ): ProxyResultWithT<Unit>

    /**
     * timer and prevMode are plain Ints, while oldTimer is nullable, so a missing previous timer
     * can be passed as null.
     */
    suspend fun setAutoPowerOffTimer(
        authToken: AuthToken,
        gatewayId: String,
        timer: Int,
        oldTimer: Int?,
        prevMode: Int
    ): ProxyResultWithT<Unit>

    /**
     * Also passes whether eco is active, next to the new and old temperatures.
     */
    suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double,
        ecoActive: Boolean
    ): ProxyResultWithT<Unit>

    /**
     * Each setting id maps to a ChangeValueDto of Double, so several settings can change in one
     * call.
     */
    suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit>

    suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>

    suspend fun switchEco(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>
    /**
     * Takes an Int option, unlike switchPowerOption, which takes only on or off.
     */
    suspend fun switchMultiPowerOption(
        authToken: AuthToken,
        gatewayId: String,
        multiPowerOption: Int
    ): ProxyResultWithT<Unit>

    suspend fun switchPowerOption(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>
}
