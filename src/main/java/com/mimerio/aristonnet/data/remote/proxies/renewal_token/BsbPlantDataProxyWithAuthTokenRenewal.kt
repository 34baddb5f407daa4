/*
 * Wraps another IBsbPlantDataProxy and adds one auth-token renewal and retry to each of its three
 * calls. Each method calls the inner proxy first and returns any result whose status is not
 * MethodNotAllowed (405) unchanged. On a 405 it asks the token to renew through the base class's
 * renewalService. It repeats the same call only if renewal succeeds, and otherwise returns the
 * first 405 result.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.remote.dto.BsbPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

/**
 * Delegates every call to plantProxy and takes renewalService from ProxyWithAuthTokenRenewalBase.
 */
internal class BsbPlantDataProxyWithAuthTokenRenewal(
    private val plantProxy: IBsbPlantDataProxy
) : ProxyWithAuthTokenRenewalBase(), IBsbPlantDataProxy {
    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        isFirstRoundTrip: Boolean
    ): ProxyResultWithT<BsbPlantDataDto> {
        val result = plantProxy.getData(authToken, gatewayId, zoneNum, isFirstRoundTrip)
        // Only 405 starts a renewal. Success and every other error status pass straight through
        // without touching the token.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result
        else {
            // Attempt to get other tokens once only ...
            val authTokenRenewed = authToken.tryRenewAsync(renewalService.value)
            return if (authTokenRenewed)
                // The retry reuses the same authToken instance that tryRenewAsync was called on.
                // Its result is returned as is, even if it is 405 again, so each call makes at
                // most two inner requests.
                plantProxy.getData(authToken, gatewayId, zoneNum, isFirstRoundTrip)
            else
                result
        }
    }

    override suspend fun setDhwMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eBsbDhwMode,
        oldMode: eBsbDhwMode
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setDhwMode(authToken, gatewayId, newMode, oldMode)
        // Same single renew-and-retry rule as getData, applied to the DHW mode change.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result
        else {
            // Attempt to get other tokens once only ...
            val authTokenRenewed = authToken.tryRenewAsync(renewalService.value)
            return if (authTokenRenewed)
                plantProxy.setDhwMode(authToken, gatewayId, newMode, oldMode)
            else
                result
        }
    }

    override suspend fun setDhwTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setDhwTemperatures(authToken, gatewayId, newTemperatures, oldTemperatures)
        // Same rule again: a second 405 after renewal is returned to the caller, not retried.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result
        else {
            // Attempt to get other tokens once only ...
            val authTokenRenewed = authToken.tryRenewAsync(renewalService.value)
            return if (authTokenRenewed)
                plantProxy.setDhwTemperatures(authToken, gatewayId, newTemperatures, oldTemperatures)
            else
                result
        }
    }
}
