/*
 * Wraps another IWheSlpPlantDataProxy and forwards each plant call to it, adding one retry when
 * the call fails with a 405 status. Each method calls plantProxy first, and only when the result's
 * status is MethodNotAllowed does it ask the caller's authToken to renew through renewalService
 * from ProxyWithAuthTokenRenewalBase. If renewal reports success, the identical call is repeated
 * once and that second result is returned whatever it holds; otherwise the first 405 result is
 * returned. Every other status passes straight through, so callers see the wrapped proxy's own
 * results unless a renewal took place.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.dto.SlpOperativeModeDto
import com.mimerio.aristonnet.data.remote.dto.SlpPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

import kotlinx.datetime.LocalDateTime

/**
 * Decorator that adds no fields beyond plantProxy; the token being renewed is always the one the
 * caller passes into each method, never one stored here.
 */
internal class WheSlpPlantDataProxyWithAuthTokenRenewal (
    private val plantProxy: IWheSlpPlantDataProxy
): ProxyWithAuthTokenRenewalBase (), IWheSlpPlantDataProxy {

    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        // For example, a 200, 401 or 500 result returns at once; only a 405 goes on to the renewal
        // step.
        val result = plantProxy.getSettings(authToken, gatewayId, um)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        // When tryRenewAsync returns false, the original 405 result is handed back unchanged, so
        // the caller still sees why the first call failed.
        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // The same authToken object is passed again, so the retry uses whatever that object holds
        // after renewal. There is no second renewal, and a repeated 405 is returned as is. Trace:
        // first call 405, renewal true, second call 200, so the caller gets 200.
        return plantProxy.getSettings(authToken, gatewayId, um)
    }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<SlpPlantDataDto> {
        val result = plantProxy.getData(authToken, gatewayId, um)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        return plantProxy.getData(authToken, gatewayId, um)
    }

    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        data: ChangeValueDto<ComfortAndReducedTempDto>
    ): ProxyResultWithT<Unit> {
        // Writes follow the same path: after a 405 and a successful renewal, the same data is sent
        // a second time.
        val result = plantProxy.setTemperatures(authToken, gatewayId, um, data)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        return plantProxy.setTemperatures(authToken, gatewayId, um, data)
    }

    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.switch(authToken, gatewayId, turnOn)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // The turnOn flag is reused as given, so the retry requests the same on or off state as
        // the first attempt.
        return plantProxy.switch(authToken, gatewayId, turnOn)
    }

    override suspend fun turnBoostOff(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.turnBoostOff(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        return plantProxy.turnBoostOff(authToken, gatewayId)
    }

    override suspend fun turnBoostOn(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.turnBoostOn(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        return plantProxy.turnBoostOn(authToken, gatewayId)
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpPlantMode,
        oldMode: eSlpPlantMode
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // Both newMode and oldMode are forwarded unchanged on the retry, so the wrapped proxy
        // receives the same pair twice.
        return plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)
    }

    override suspend fun setOperativeMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpOperativeMode,
        oldMode: eSlpOperativeMode
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setOperativeMode(authToken, gatewayId, newMode, oldMode)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // As with the plant mode, the old and new operative modes go to the retry exactly as the
        // caller gave them.
        return plantProxy.setOperativeMode(authToken, gatewayId, newMode, oldMode)
    }

    override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        newValue: LocalDateTime?,
        oldValue: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        // newValue and oldValue may be null; they pass to the wrapped proxy unchanged on both
        // attempts.
        val result = plantProxy.setHoliday(authToken, gatewayId, newValue, oldValue)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        return plantProxy.setHoliday(authToken, gatewayId, newValue, oldValue)
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        dict: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        val result = plantProxy.setSettings(authToken, gatewayId, um, dict)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // The whole dict is resent on the retry, not only the entries that might have failed,
        // because the first result is discarded at this point.
        return plantProxy.setSettings(authToken, gatewayId, um, dict)
    }

    override suspend fun getOperativeMode(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SlpOperativeModeDto> {
        val result = plantProxy.getOperativeMode(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // Reads use the same single-retry rule, so at most two requests reach the wrapped proxy
        // for one call here.
        return plantProxy.getOperativeMode(authToken, gatewayId)
    }
}
