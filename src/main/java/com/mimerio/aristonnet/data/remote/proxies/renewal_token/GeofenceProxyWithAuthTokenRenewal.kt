/*
 * Wraps an IGeofenceProxy so that a 405 Method Not Allowed response triggers one token renewal and
 * one repeat of the same call. Any other status, and a 405 whose renewal fails, is returned
 * unchanged from the first attempt.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GeofenceDtoV2
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.PushGeofencesResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

internal class GeofenceProxyWithAuthTokenRenewal(
    private val geofenceProxy: IGeofenceProxy
) : ProxyWithAuthTokenRenewalBase(), IGeofenceProxy {
    override fun pushSync(authToken: AuthToken, geofences: List<GeofenceDtoV2>): ProxyResultWithT<PushGeofencesResponseDto> {
        val result = geofenceProxy.pushSync(authToken, geofences)
        // pushSync is not a suspend function, so it uses tryRenew rather than tryRenewAsync.
        // Because of the short-circuit &&, renewal is attempted only after a 405.
        if (result.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenew(renewalService.value)) {
            // The call is retried at most once, and this second result is returned even if it is
            // again a 405.
            return geofenceProxy.pushSync(authToken, geofences);
        }

        return  result;
    }

    override suspend fun trackedMobileDevices(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>> {
        val result = geofenceProxy.trackedMobileDevices(authToken, gatewayId)
        if (result.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return geofenceProxy.trackedMobileDevices(authToken, gatewayId);
        }

        return  result;
    }
}
