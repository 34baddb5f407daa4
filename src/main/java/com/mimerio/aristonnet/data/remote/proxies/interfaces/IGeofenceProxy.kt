/*
 * Declares pushing geofences for the signed-in account and listing the mobile devices tracked on a
 * gateway.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GeofenceDtoV2
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.PushGeofencesResponseDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IGeofenceProxy {
    /**
     * pushSync is an ordinary function rather than a suspending one and may throw
     * InterruptedException, so it can be called outside a coroutine.
     */
    @Throws(InterruptedException::class)
    fun pushSync(
        authToken: AuthToken,
        geofences: List<GeofenceDtoV2>
    ): ProxyResultWithT<PushGeofencesResponseDto>

    /**
     * Devices come back in a HashMap keyed by String.
     */
    suspend fun trackedMobileDevices(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>>
}
