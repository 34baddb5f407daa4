/*
 * Gives engagement notification settings a demo path: when appState.demoMode is set, both calls
 * wait 100 ms and return a successful status-200 result built locally; otherwise they pass their
 * arguments straight to the wrapped INotificationSettingsProxy.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.EngagementNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class NotificationSettingsProxyDemo(
    private val notificationSettingsProxy: INotificationSettingsProxy,
) : ProxyDemoBase(), INotificationSettingsProxy {
    override suspend fun getEngagementNotificationSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<EngagementNotificationSettingsDto> {
        // The demo read always reports push engagement as enabled, whatever gatewayId is passed.
        if (appState.demoMode) {
            delay(100)
            val dto = EngagementNotificationSettingsDto().apply {
                notifyEngagementByPush = true
            }
            return ProxyResultWithT(true, 200, dto)
        }
        return notificationSettingsProxy.getEngagementNotificationSettings(
            authToken,
            gatewayId
        )
    }

    override suspend fun postEngagementNotificationSettings(
        authToken: AuthToken,
        gatewayId: String,
        isActive: Boolean
    ): ProxyResultWithT<Unit> {
        // The demo write ignores isActive and stores nothing, so a later demo read still reports
        // push as enabled even after a call with false.
        if (appState.demoMode) {
            delay(100)
            return ProxyResultWithT(true, 200, Unit)
        }
        return notificationSettingsProxy.postEngagementNotificationSettings(
            authToken,
            gatewayId,
            isActive
        )
    }
}
