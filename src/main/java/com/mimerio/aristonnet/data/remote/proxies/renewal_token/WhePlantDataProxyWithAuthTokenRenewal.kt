/*
 * Decorates an IWhePlantDataProxy so that all five of its operations share one path: call the
 * wrapped proxy, check the status code, and only on a 405 ask the token to renew through
 * renewalService.value from ProxyWithAuthTokenRenewalBase. The retry reuses the same authToken
 * instance and the same arguments as the first call. This class holds no state of its own beyond
 * the wrapped proxy.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

/**
 * Wraps a plant proxy: when a call answers with 405 (Method Not Allowed), the auth token
 * is renewed and, if the renewal succeeds, the call is made once more.
 */
class WhePlantDataProxyWithAuthTokenRenewal(
    private val plantProxy: IWhePlantDataProxy
) : ProxyWithAuthTokenRenewalBase(), IWhePlantDataProxy {

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<PlantDataDto> {
        // Any status other than 405, success or another error alike, goes straight back to the
        // caller.
        val initial = plantProxy.getData(authToken, gatewayId)
        if (initial.statusCode != HttpStatusCode.MethodNotAllowed)
            return initial
        // If renewal fails, the caller sees the original 405 result rather than a renewal error.
        if (!authToken.tryRenewAsync(renewalService.value))
            return initial
        // At most two wrapped calls happen: a second 405 here is returned as is, with no further
        // renewal.
        return plantProxy.getData(authToken, gatewayId)
    }

    override suspend fun setRequestedShowers(
        authToken: AuthToken,
        gatewayId: String,
        newShowers: Int,
        oldShowers: Int
    ): ProxyResultWithT<Unit> {
        val initial = plantProxy.setRequestedShowers(authToken, gatewayId, newShowers, oldShowers)
        if (initial.statusCode != HttpStatusCode.MethodNotAllowed)
            return initial
        if (!authToken.tryRenewAsync(renewalService.value))
            return initial
        // Both the new and old shower counts are resent unchanged on the retry.
        return plantProxy.setRequestedShowers(authToken, gatewayId, newShowers, oldShowers)
    }

    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val initial = plantProxy.switch(authToken, gatewayId, turnOn)
        if (initial.statusCode != HttpStatusCode.MethodNotAllowed)
            return initial
        if (!authToken.tryRenewAsync(renewalService.value))
            return initial
        return plantProxy.switch(authToken, gatewayId, turnOn)
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eVelisPlantMode,
        oldMode: eVelisPlantMode
    ): ProxyResultWithT<Unit> {
        val initial = plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
        if (initial.statusCode != HttpStatusCode.MethodNotAllowed)
            return initial
        if (!authToken.tryRenewAsync(renewalService.value))
            return initial
        // The retry sends the same newMode and oldMode pair as the first attempt.
        return plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
    }

    override suspend fun switchEco(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val initial = plantProxy.switchEco(authToken, gatewayId, turnOn)
        if (initial.statusCode != HttpStatusCode.MethodNotAllowed)
            return initial
        if (!authToken.tryRenewAsync(renewalService.value))
            return initial
        // The eco switch follows the same single-retry rule as the other operations.
        return plantProxy.switchEco(authToken, gatewayId, turnOn)
    }
}
