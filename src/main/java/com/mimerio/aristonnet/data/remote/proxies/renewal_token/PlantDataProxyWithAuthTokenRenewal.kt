/*
 * Wraps another IPlantDataProxy and forwards every plant call to it unchanged, adding one recovery
 * path for an expired sign-in. Each method calls the wrapped proxy first. Only when that call
 * returns status 405 does it ask the AuthToken to renew itself, using the renewal service from
 * ProxyWithAuthTokenRenewalBase. A successful renewal leads to one more identical call, whose
 * result is returned as is. Otherwise the first result is returned, and the passed-in token is the
 * only thing shared between the two attempts.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.SystemStateDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode
import kotlinx.datetime.LocalDateTime

/**
 * Implements the same interface it wraps, so it can stand in for plantProxy without callers
 * knowing that renewal happens.
 */
class PlantDataProxyWithAuthTokenRenewal(
    private val plantProxy: IPlantDataProxy
) : IPlantDataProxy,
    ProxyWithAuthTokenRenewalBase() {

    // Each call is retried once after a successful token renewal
    // when the first attempt is answered with 405 Method Not Allowed.
    override suspend fun getSystemState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SystemStateDto> {
        val result = plantProxy.getSystemState(authToken, gatewayId)
        // Any status other than 405, whether success or another error, goes straight back to the
        // caller; a 404, for example, is never retried.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        // renewalService.value is only read on this path. If renewal fails, the caller gets the
        // original 405 result rather than a renewal error.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        // The same authToken instance is passed again, so the retry relies on tryRenewAsync having
        // updated that object. A second 405 is returned without another renewal, which caps each
        // call at two requests.
        return plantProxy.getSystemState(authToken, gatewayId)
    }

    override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        newExpiresOn: LocalDateTime,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        // The new and previous expiry are both forwarded, and the retry sends the same pair.
        val result = plantProxy.setHoliday(
            authToken, gatewayId, newExpiresOn, oldExpiresOn
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return plantProxy.setHoliday(
            authToken, gatewayId, newExpiresOn, oldExpiresOn
        )
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: ePlantMode,
        oldMode: ePlantMode
    ): ProxyResultWithT<Unit> {
        // The old mode is passed through to the wrapped proxy on both attempts without change.
        val result = plantProxy.setPlantMode(
            authToken, gatewayId, newMode, oldMode
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return plantProxy.setPlantMode(
            authToken, gatewayId, newMode, oldMode
        )
    }

    override suspend fun resetHoliday(
        authToken: AuthToken,
        gatewayId: String,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.resetHoliday(
            authToken, gatewayId, oldExpiresOn
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return plantProxy.resetHoliday(
            authToken, gatewayId, oldExpiresOn
        )
    }

    override suspend fun setDhwMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eDhwMode,
        oldMode: eDhwMode
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setDhwMode(
            authToken, gatewayId, newMode, oldMode
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return plantProxy.setDhwMode(
            authToken, gatewayId, newMode, oldMode
        )
    }

    override suspend fun setDhwTemp(
        authToken: AuthToken,
        gatewayId: String,
        newTemp: Double,
        oldTemp: Double
    ): ProxyResultWithT<Unit> {
        // No rounding or range check happens here, so the wrapped proxy sees identical
        // temperatures on both attempts.
        val result = plantProxy.setDhwTemp(
            authToken, gatewayId, newTemp, oldTemp
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return plantProxy.setDhwTemp(
            authToken, gatewayId, newTemp, oldTemp
        )
    }

    override suspend fun setDhwTimeProgTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setDhwTimeProgTemperatures(
            authToken, gatewayId, newTemperatures, oldTemperatures
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        // The retry reuses the same TemperaturesDto objects as the first call.
        return plantProxy.setDhwTimeProgTemperatures(
            authToken, gatewayId, newTemperatures, oldTemperatures
        )
    }
}
