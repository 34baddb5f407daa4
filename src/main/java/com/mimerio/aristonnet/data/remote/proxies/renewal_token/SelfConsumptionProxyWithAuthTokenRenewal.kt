/*
 * Wraps another ISelfConsumptionProxy and passes each call to it first. Only a 405 response leads
 * to renewing the token through the renewal service from ProxyWithAuthTokenRenewalBase and then
 * repeating the same call once. Both methods follow that flow and keep no state of their own.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class SelfConsumptionProxyWithAuthTokenRenewal(
    private val selfConsumptionProxy: ISelfConsumptionProxy
) : ProxyWithAuthTokenRenewalBase(), ISelfConsumptionProxy {

    override suspend fun getSelfConsumptionState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemSelfConsumptionResponseDto> {
        val result = selfConsumptionProxy.getSelfConsumptionState(authToken, gatewayId)
        // Renew the token and retry once when the call is rejected with 405
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        // If renewal fails, the first 405 result is returned unchanged, so callers still see the
        // rejection.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        // The second attempt is returned whatever its status, so a repeated 405 never loops; it
        // reuses the authToken instance that tryRenewAsync was called on.
        return selfConsumptionProxy.getSelfConsumptionState(
            authToken,
            gatewayId
        )
    }

    override suspend fun postSelfConsumptionEnabled(
        authToken: AuthToken,
        gatewayId: String,
        hemSelfConsumptionRequestDTO: HemSelfConsumptionRequestDto
    ): ProxyResultWithT<Unit> {
        val result = selfConsumptionProxy.postSelfConsumptionEnabled(
            authToken,
            gatewayId,
            hemSelfConsumptionRequestDTO
        )
        // Renew the token and retry once when the call is rejected with 405
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        // As in the read: a failed renewal leaves the first 405 result as the answer.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        return selfConsumptionProxy.postSelfConsumptionEnabled(
            authToken,
            gatewayId,
            hemSelfConsumptionRequestDTO
        )
    }
}
