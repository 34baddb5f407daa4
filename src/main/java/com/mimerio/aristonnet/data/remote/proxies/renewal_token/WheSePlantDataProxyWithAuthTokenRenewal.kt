/*
 * Wraps another IWheSePlantDataProxy and forwards every plant call to it unchanged, adding one
 * recovery path on top. When the wrapped call reports HTTP 405 Method Not Allowed, the token is
 * renewed through the base class's renewalService and, only if renewal succeeds, the identical
 * call is made once more. Each of the seven methods repeats the same three steps: call, check
 * status, optionally renew and retry. Results with any other status code pass straight through to
 * the caller.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.SePlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

/*

    quando invochiamo le api remote viene dato un token che posso utilizzare per un certo periodo di tempo

    dopo di che il token scade e va rinnovato

    il proxy decorator ascolta la risposta di un proxy che ingloba
    se riceve errore con codice 405 , fa partire un rinnovo del token e, se riuscito, ripete la richiesta

 */

internal class WheSePlantDataProxyWithAuthTokenRenewal
    /**
     * plantProxy does the actual remote work; this class never builds requests itself, so any
     * status it sees comes from plantProxy's result.
     */
    constructor(private val plantProxy : IWheSePlantDataProxy)
    : ProxyWithAuthTokenRenewalBase(), IWheSePlantDataProxy {


    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {

        // The first attempt uses the token as given; its result is kept so it can be returned if
        // no retry happens.
        val result = plantProxy.getSettings(authToken, gatewayId)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            // renewalService comes from ProxyWithAuthTokenRenewalBase; tryRenewAsync reports
            // success as a Boolean rather than handing back a new token.
            val renewed = authToken.tryRenewAsync(renewalService.value)

            // The retry passes the same authToken object, so it relies on tryRenewAsync having
            // updated that instance; the retry's result is returned whatever its status, so a
            // second 405 is not retried again.
            if (renewed) return plantProxy.getSettings(authToken,gatewayId)
        }

        // Reached for non-405 results and when renewal fails, in which case the caller still sees
        // the original 405.
        return  result
    }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SePlantDataDto> {


        val result = plantProxy.getData(authToken, gatewayId)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            if (renewed) return plantProxy.getData(authToken,gatewayId)
        }

        return result
    }

    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {

        val result = plantProxy.setRequestedTemperature(authToken, gatewayId,newTemperature,oldTemperature)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            // Write calls are retried with the same new and old values, so the inner proxy
            // receives the identical change request twice only when the first was rejected with
            // 405.
            if (renewed)  return plantProxy.setRequestedTemperature(authToken,gatewayId,newTemperature,oldTemperature)
        }

        return result

    }

    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {

        val result = plantProxy.switch(authToken,gatewayId,turnOn)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            // Same single retry as above: turnOn is resent unchanged after a successful renewal.
            if (renewed)  return plantProxy.switch(authToken,gatewayId,turnOn)
        }

        return result
    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSePlantMode,
        oldMode: eSePlantMode
    ): ProxyResultWithT<Unit> {

        val result = plantProxy.setPlantMode(authToken,gatewayId,newMode,oldMode)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            // Both newMode and oldMode are forwarded again exactly as passed in.
            if (renewed)  return plantProxy.setPlantMode(authToken,gatewayId,newMode,oldMode)
        }

        return result
    }

    override suspend fun setRequestedBoostTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {

        val result = plantProxy.setRequestedBoostTemperature(authToken,gatewayId,newTemperature,oldTemperature)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            // Boost temperature follows the same renew-then-retry-once rule as
            // setRequestedTemperature.
            if (renewed)  return plantProxy.setRequestedBoostTemperature(authToken,gatewayId,newTemperature,oldTemperature)
        }

        return result
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {

        val result = plantProxy.setSettings(authToken,gatewayId,newValues)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {

            val renewed = authToken.tryRenewAsync(renewalService.value)

            // The same newValues map is passed to both attempts.
            if (renewed)  return plantProxy.setSettings(authToken,gatewayId,newValues)
        }

        // Any status other than 405, including success, returns the first result untouched.
        return result
    }

}
