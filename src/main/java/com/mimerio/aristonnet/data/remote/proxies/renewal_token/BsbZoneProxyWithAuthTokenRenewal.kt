/*
 * Wraps another IBsbZoneProxy and forwards each zone call to it, adding a single retry when the
 * service answers 405 Method Not Allowed. In that case it asks the AuthToken to renew itself
 * through the inherited renewalService and, if renewal succeeds, repeats the same call once. All
 * three methods follow the same sequence: call, check the status, optionally renew, then retry.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.remote.dto.BsbZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

/**
 * The wrapped zoneProxy does the real HTTP work; this class only decides whether to repeat a call.
 * Because it implements the same interface, callers can use it in place of zoneProxy.
 */
class BsbZoneProxyWithAuthTokenRenewal(
    private val zoneProxy: IBsbZoneProxy
)
    : ProxyWithAuthTokenRenewalBase(), IBsbZoneProxy {

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int
    ): ProxyResultWithT<BsbZoneDataDto> {
        // The first attempt always goes out with the token as the caller passed it.
        val result = this.zoneProxy.getData(
            authToken = authToken,
            gatewayId = gatewayId,
            zoneNumber = zoneNumber
        )

        return when(result.statusCode) {
            // 405, not 401, is the status treated as an expired token here; every other status,
            // success included, is returned unchanged.
            HttpStatusCode.MethodNotAllowed -> {
                // The retry passes the same authToken object, so it can differ from the first
                // attempt only through whatever tryRenewAsync changes on that object. If renewal
                // fails, the original 405 result is returned.
                if (authToken.tryRenewAsync(renewalService.value))
                     // The retry's result is returned as is, even another 405, so one call makes
                     // at most two requests.
                     this.zoneProxy.getData(
                        authToken = authToken,
                        gatewayId = gatewayId,
                        zoneNumber = zoneNumber
                    )
                else
                    result
            }
            else -> result
        }
    }

    override suspend fun setMode(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        isCooling: Boolean,
        newMode: eBsbZoneMode,
        oldMode: eBsbZoneMode
    ): ProxyResultWithT<Unit> {
        // Same pattern as getData; a write is resent only after a 405 followed by a successful
        // renewal.
        val result = this.zoneProxy.setMode(
            authToken = authToken,
            gatewayId = gatewayId,
            zoneNumber = zoneNumber,
            isCooling = isCooling,
            newMode = newMode,
            oldMode = oldMode
        )

        return when(result.statusCode) {
            HttpStatusCode.MethodNotAllowed -> {
                if (authToken.tryRenewAsync(renewalService.value))
                    this.zoneProxy.setMode(
                        authToken = authToken,
                        gatewayId = gatewayId,
                        zoneNumber = zoneNumber,
                        isCooling = isCooling,
                        newMode = newMode,
                        oldMode = oldMode
                    )
                else
                    result
            }
            else -> result
        }
    }

    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        isCooling: Boolean,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {
        val result = this.zoneProxy.setTemperatures(
            authToken = authToken,
            gatewayId = gatewayId,
            zoneNumber = zoneNumber,
            isCooling = isCooling,
            newTemperatures = newTemperatures,
            oldTemperatures = oldTemperatures
        )

        return when(result.statusCode) {
            HttpStatusCode.MethodNotAllowed -> {
                // As in setMode, both the new and old temperatures are resent unchanged on the
                // retry.
                if (authToken.tryRenewAsync(renewalService.value))
                    this.zoneProxy.setTemperatures(
                        authToken = authToken,
                        gatewayId = gatewayId,
                        zoneNumber = zoneNumber,
                        isCooling = isCooling,
                        newTemperatures = newTemperatures,
                        oldTemperatures = oldTemperatures
                    )
                else
                    result
            }
            else -> result
        }
    }
}
