/*
 * Declares the suspend calls for one gateway's SlpPlantDataDto: reading data, operative mode and
 * settings, and changing holiday, modes, settings, temperatures, power and boost. Calls that read
 * or write values given in a unit also take an eMeasurementSystem. Setters take the new value
 * together with the current one, directly or through ChangeValueDto.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.dto.SlpOperativeModeDto
import com.mimerio.aristonnet.data.remote.dto.SlpPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.datetime.LocalDateTime

interface IWheSlpPlantDataProxy {
    /**
     * Needs the measurement system, so the data returned follows the unit that is passed.
     */
    suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<SlpPlantDataDto>

    /**
     * Reads the operative mode alone, without the rest of the plant data.
     */
    suspend fun getOperativeMode(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SlpOperativeModeDto>
    suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>>

    /**
     * Both dates are nullable LocalDateTime, so null can be passed as the new or the old holiday
     * value.
     */
    suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        newValue: LocalDateTime?,
        oldValue: LocalDateTime?
    ): ProxyResultWithT<Unit>

    /**
     * Operative mode and plant mode have separate setters with separate enum types.
     */
    suspend fun setOperativeMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpOperativeMode,
        oldMode: eSlpOperativeMode
    ): ProxyResultWithT<Unit>

    suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpPlantMode,
        oldMode: eSlpPlantMode
    ): ProxyResultWithT<Unit>

    /**
     * Takes the measurement system, and a map from each setting id to a ChangeValueDto of Double.
     */
    suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        dict: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit>

    /**
     * Comfort and reduced temperatures change together as one ChangeValueDto of
     * ComfortAndReducedTempDto, in the unit given by um.
     */
    suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        data: ChangeValueDto<ComfortAndReducedTempDto>
    ): ProxyResultWithT<Unit>

    suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>

    /**
     * Boost has separate on and off calls that take no value.
     */
    suspend fun turnBoostOff(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>

    suspend fun turnBoostOn(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>
}
