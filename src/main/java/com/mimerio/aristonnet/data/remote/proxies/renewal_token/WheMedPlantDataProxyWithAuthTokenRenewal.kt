/*
 * Decorates an IWheMedPlantDataProxy so that every plant operation, reads and writes alike,
 * follows one pattern: call the inner proxy, check the HTTP status, and on MethodNotAllowed try to
 * renew the token through the renewalService from ProxyWithAuthTokenRenewalBase before calling
 * again. Both calls receive the same AuthToken instance, so the retry sees whatever tryRenewAsync
 * left in it. Each method is a suspend function that makes at most two inner calls and one renewal
 * attempt. This class holds no state beyond the wrapped proxy.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MedPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

/**
 * Wraps a plant proxy: a call answered with MethodNotAllowed is repeated once
 * after the auth token has been renewed successfully.
 */
internal class WheMedPlantDataProxyWithAuthTokenRenewal(
    private val plantProxy: IWheMedPlantDataProxy) : ProxyWithAuthTokenRenewalBase(), IWheMedPlantDataProxy {

    /**
     * There are three outcomes. Any status other than MethodNotAllowed returns the first result.
     * MethodNotAllowed followed by a failed renewal returns that same first result.
     * MethodNotAllowed followed by a successful renewal returns the second call's result.
     */
    override suspend fun getSettings(authToken: AuthToken, gatewayId: String, wheType: eWheTypeDto): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        var apiResult = plantProxy.getSettings(authToken, gatewayId, wheType)
        // The check is an exact status match, so 401, 500 or a success all pass through without a
        // renewal attempt.
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        // A failed renewal is not reported separately; the caller just sees the original
        // MethodNotAllowed result.
        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        // There is no loop: if this second call also gets MethodNotAllowed, that result is
        // returned as is.
        apiResult = plantProxy.getSettings(authToken, gatewayId, wheType)
        return apiResult
    }

    override suspend fun getData(authToken: AuthToken, gatewayId: String): ProxyResultWithT<MedPlantDataDto> {
        var apiResult = plantProxy.getData(authToken, gatewayId)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.getData(authToken, gatewayId)
        return apiResult
    }

    /**
     * A write is resent with identical arguments. A request with newTemperature 55.0 and
     * oldTemperature 50.0 that is rejected with MethodNotAllowed goes out again as 55.0 and 50.0
     * once renewal succeeds, so the inner proxy receives two identical requests.
     */
    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double,
        ecoActive: Boolean): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.setRequestedTemperature(authToken, gatewayId, newTemperature, oldTemperature, ecoActive)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.setRequestedTemperature(authToken, gatewayId, newTemperature, oldTemperature, ecoActive)
        return apiResult
    }

    override suspend fun switch(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.switch(authToken, gatewayId, turnOn)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.switch(authToken, gatewayId, turnOn)
        return apiResult
    }

    /**
     * newMode, oldMode and isVelis are forwarded unchanged to each attempt.
     */
    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eMedPlantMode,
        oldMode: eMedPlantMode,
        isVelis: Boolean): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode, isVelis)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.setPlantMode(authToken, gatewayId, newMode, oldMode, isVelis)
        return apiResult
    }

    override suspend fun switchPowerOption(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.switchPowerOption(authToken, gatewayId, turnOn)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.switchPowerOption(authToken, gatewayId, turnOn)
        return apiResult
    }

    /**
     * multiPowerOption is passed through without any range check, so any Int reaches the inner
     * proxy.
     */
    override suspend fun switchMultiPowerOption(authToken: AuthToken, gatewayId: String, multiPowerOption: Int): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.switchMultiPowerOption(authToken, gatewayId, multiPowerOption)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.switchMultiPowerOption(authToken, gatewayId, multiPowerOption)
        return apiResult
    }

    override suspend fun switchEco(authToken: AuthToken, gatewayId: String, turnOn: Boolean): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.switchEco(authToken, gatewayId, turnOn)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.switchEco(authToken, gatewayId, turnOn)
        return apiResult
    }

    /**
     * oldTimer may be null and is forwarded as given to both attempts; no value is filled in here.
     */
    override suspend fun setAutoPowerOffTimer(authToken: AuthToken, gatewayId: String, timer: Int, oldTimer: Int?, prevMode: Int): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.setAutoPowerOffTimer(authToken, gatewayId, timer, oldTimer, prevMode)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.setAutoPowerOffTimer(authToken, gatewayId, timer, oldTimer, prevMode)
        return apiResult
    }

    /**
     * The same newValues map reference goes to both calls, and an empty map is still forwarded
     * rather than short-circuited.
     */
    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        var apiResult = plantProxy.setSettings(authToken, gatewayId, newValues)
        if(apiResult.statusCode != HttpStatusCode.MethodNotAllowed) return apiResult

        if(!authToken.tryRenewAsync(renewalService.value)) return apiResult

        apiResult = plantProxy.setSettings(authToken, gatewayId, newValues)
        return apiResult
    }
}
