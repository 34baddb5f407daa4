/*
 * Declares reading and posting engagement notification settings for a gateway; the post sends only
 * an isActive flag, while the get returns the full EngagementNotificationSettingsDto.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.EngagementNotificationSettingsDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface INotificationSettingsProxy {
    suspend fun getEngagementNotificationSettings(authToken: AuthToken, gatewayId: String): ProxyResultWithT<EngagementNotificationSettingsDto>
    suspend fun postEngagementNotificationSettings(authToken: AuthToken, gatewayId: String, isActive: Boolean): ProxyResultWithT<Unit>
}
