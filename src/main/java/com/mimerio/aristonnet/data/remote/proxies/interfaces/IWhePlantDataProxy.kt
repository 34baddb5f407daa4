/*
 * Declares suspend calls that read one gateway's PlantDataDto and change its mode, shower count,
 * power and eco. Mode and shower setters take both the new and the current value.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWhePlantDataProxy {
    suspend fun getData(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PlantDataDto>
    suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eVelisPlantMode,
        oldMode: eVelisPlantMode
    ): ProxyResultWithT<Unit>

    /**
     * Shower counts are Ints, given as the new and the old value.
     */
    suspend fun setRequestedShowers(
        authToken: AuthToken,
        gatewayId: String,
        newShowers: Int,
        oldShowers: Int
    ): ProxyResultWithT<Unit>

    suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>

    suspend fun switchEco(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit>

}
