/*
 * Declares reading a zone's data and changing its mode and temperatures on a gateway.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.remote.dto.BsbZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IBsbZoneProxy {
    suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int
    ): ProxyResultWithT<BsbZoneDataDto>

    /**
     * isCooling is passed with each change, and the old value travels alongside the new one.
     */
    suspend fun setMode(
        authToken: AuthToken, gatewayId: String, zoneNumber: Int, isCooling: Boolean,
        newMode: eBsbZoneMode,
        oldMode: eBsbZoneMode
    ): ProxyResultWithT<Unit>

    /**
     * Temperatures use the same TemperaturesDto as the Dhw temperature setter in
     * IBsbPlantDataProxy.
     */
    suspend fun setTemperatures(
        authToken: AuthToken, gatewayId: String, zoneNumber: Int, isCooling: Boolean,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit>
}
