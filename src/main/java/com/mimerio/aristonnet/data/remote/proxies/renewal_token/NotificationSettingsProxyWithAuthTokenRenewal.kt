/*
 * Wraps another notification settings proxy and retries each call once after renewing the auth
 * token. Every call goes to the wrapped proxy first; when its result has status 405 Method Not
 * Allowed, the token is renewed through the base class's renewal service and the same call repeats
 * with the same token object. Any other status, or a failed renewal, returns the first result
 * unchanged.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.EngagementNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class NotificationSettingsProxyWithAuthTokenRenewal(private val notificationSettingsProxy : INotificationSettingsProxy) :
    ProxyWithAuthTokenRenewalBase(), INotificationSettingsProxy {

    override suspend fun getEngagementNotificationSettings(authToken: AuthToken, gatewayId: String): ProxyResultWithT<EngagementNotificationSettingsDto> {
        val proxyResult = notificationSettingsProxy.getEngagementNotificationSettings(authToken, gatewayId)
        // The && short-circuits, so renewal is tried only on a 405; the retried result is returned
        // as is, so a second 405 gets no further retry.
        if (proxyResult.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return notificationSettingsProxy.getEngagementNotificationSettings(authToken, gatewayId)
        } else {
            return proxyResult
        }
    }

    override suspend fun postEngagementNotificationSettings(authToken: AuthToken, gatewayId: String, isActive: Boolean): ProxyResultWithT<Unit> {
        val proxyResult = notificationSettingsProxy.postEngagementNotificationSettings(authToken, gatewayId, isActive)
        // Same single-retry rule as the getter, with isActive sent again unchanged.
        if (proxyResult.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return notificationSettingsProxy.postEngagementNotificationSettings(authToken, gatewayId, isActive)
        } else {
            return proxyResult
        }
    }
}
