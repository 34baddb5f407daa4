/*
 * Wraps another IPredictiveMaintenanceProxy behind the same interface and forwards each check to
 * it. On 405, the given AuthToken tries renewal through the service shared by the base class, and
 * that same instance is reused for the retry.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PredictiveMaintenanceDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPredictiveMaintenanceProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class PredictiveMaintenanceProxyWithAuthTokenRenewal(
    private val predictiveMaintenanceProxy: IPredictiveMaintenanceProxy
) : ProxyWithAuthTokenRenewalBase(), IPredictiveMaintenanceProxy {

    // On a 405 answer the token is renewed and the call is retried once.
    override suspend fun checkAsync(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<PredictiveMaintenanceDto>> {
        val data = predictiveMaintenanceProxy.checkAsync(authToken, gatewayId)
        return when {
            // Every status but 405 is returned unchanged, and the token is left alone.
            data.statusCode != HttpStatusCode.MethodNotAllowed -> data
            // If renewal fails, the original 405 result is returned without a second call.
            !authToken.tryRenewAsync(renewalService.value) -> data
            else -> predictiveMaintenanceProxy.checkAsync(authToken, gatewayId)
        }
    }
}
