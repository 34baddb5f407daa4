/*
 * Wraps an ISmartComfortPreferencesProxy so that a 405 reply to either preference call leads to
 * renewing the token via the base class's renewal service and repeating the call once. The wrapped
 * proxy may return null, and that case passes through untouched.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SmartComfortPreferencesDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.presentation.interfaces.ISmartComfortPreferencesProxy
import io.ktor.http.HttpStatusCode

class SmartComfortPreferencesProxyWithAuthTokenRenewal(
    private val smartComfortPreferencesProxy: ISmartComfortPreferencesProxy
) : ProxyWithAuthTokenRenewalBase(), ISmartComfortPreferencesProxy {

    override suspend fun getNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String?
    ): ProxyResultWithT<SmartComfortPreferencesDto?>? {
        val result = smartComfortPreferencesProxy.getNotificationPreferenceStatus(authToken, gatewayId)
        // Renew the token and retry once when the call is rejected with 405
        if (result?.statusCode != HttpStatusCode.MethodNotAllowed) {
            // A null result makes result?.statusCode null, which differs from MethodNotAllowed, so
            // null is returned here with no renewal attempt.
            return result
        }
        // A failed renewal returns the first response, keeping the 405 visible to the caller.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        // The retried result, whether null or any status, is the final answer; gatewayId is
        // forwarded even when it is null.
        return smartComfortPreferencesProxy.getNotificationPreferenceStatus(
            authToken,
            gatewayId
        )
    }

    override suspend fun setNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String,
        notifyOnDerogaGeofencing: Boolean,
        notifyOnPrediction: Boolean
    ): ProxyResultWithT<SmartComfortPreferencesDto?>? {
        val result = smartComfortPreferencesProxy.setNotificationPreferenceStatus(
            authToken,
            gatewayId,
            notifyOnDerogaGeofencing,
            notifyOnPrediction
        )
        // Renew the token and retry once when the call is rejected with 405
        if (result?.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }
        // Both boolean flags are sent again exactly as given, so the retry writes the same
        // preferences the first attempt tried to set.
        return smartComfortPreferencesProxy.setNotificationPreferenceStatus(
            authToken,
            gatewayId,
            notifyOnDerogaGeofencing,
            notifyOnPrediction
        )
    }
}
