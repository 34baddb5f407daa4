/*
 * Declares reading plant data for a gateway and changing its Dhw mode and temperatures.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.remote.dto.BsbPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IBsbPlantDataProxy {
    /**
     * zoneNum is nullable, so plant data can be requested without a zone. isFirstRoundTrip is
     * handed to the implementation.
     */
    suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        isFirstRoundTrip: Boolean
    ): ProxyResultWithT<BsbPlantDataDto>

    /**
     * Both setters take the new value together with the old one, like the other Bsb write calls.
     */
    suspend fun setDhwMode(
        authToken: AuthToken, gatewayId: String,
        newMode: eBsbDhwMode,
        oldMode: eBsbDhwMode
    ): ProxyResultWithT<Unit>

    suspend fun setDhwTemperatures(
        authToken: AuthToken, gatewayId: String,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit>
}
