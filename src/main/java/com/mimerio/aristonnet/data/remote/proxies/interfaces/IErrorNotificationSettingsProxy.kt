/*
 * Declares reading and updating whether error notifications for a gateway go out by push and by
 * email.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ErrorNotificationSettingsDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IErrorNotificationSettingsProxy {
    suspend fun getErrorNotificationSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ErrorNotificationSettingsDto>

    /**
     * This setter returns an ErrorNotificationSettingsDto rather than Unit.
     */
    suspend fun setErrorNotificationSettings(
        authToken: AuthToken,
        gatewayId: String,
        pushNotification: Boolean,
        emailNotification: Boolean
    ): ProxyResultWithT<ErrorNotificationSettingsDto>
}
