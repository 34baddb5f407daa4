/*
 * Declares a read of a gateway's system state and writes of its plant mode, DHW mode, DHW
 * temperature, time-program temperatures and holiday. Each set method takes both the new and the
 * old value, so callers must keep the last known state and pass it with every change.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.SystemStateDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import kotlinx.datetime.LocalDateTime

interface IPlantDataProxy {
    suspend fun getSystemState(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SystemStateDto>
    /**
     * resetHoliday takes only the previous expiry, which is nullable, as is oldExpiresOn in
     * setHoliday, while newExpiresOn there is required.
     */
    suspend fun resetHoliday(authToken: AuthToken, gatewayId: String, oldExpiresOn: LocalDateTime?): ProxyResultWithT<Unit>
    suspend fun setDhwMode(authToken: AuthToken, gatewayId: String, newMode: eDhwMode, oldMode: eDhwMode): ProxyResultWithT<Unit>
    /**
     * newTemp and oldTemp are both plain Doubles, so swapping them compiles silently.
     */
    suspend fun setDhwTemp(authToken: AuthToken, gatewayId: String, newTemp: Double, oldTemp: Double): ProxyResultWithT<Unit>
    suspend fun setDhwTimeProgTemperatures(authToken: AuthToken, gatewayId: String, newTemperatures: TemperaturesDto, oldTemperatures: TemperaturesDto): ProxyResultWithT<Unit>
    suspend fun setHoliday(authToken: AuthToken, gatewayId: String, newExpiresOn: LocalDateTime, oldExpiresOn: LocalDateTime?): ProxyResultWithT<Unit>
    suspend fun setPlantMode(authToken: AuthToken, gatewayId: String, newMode: ePlantMode, oldMode: ePlantMode): ProxyResultWithT<Unit>
}
