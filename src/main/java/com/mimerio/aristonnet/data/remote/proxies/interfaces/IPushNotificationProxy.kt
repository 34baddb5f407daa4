/*
 * Declares acknowledgement of a custom push message, taking no AuthToken, only the
 * CustomMessageNotificationDto.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.remote.dto.CustomMessageNotificationDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IPushNotificationProxy {
    suspend fun ackCustomMessage(data: CustomMessageNotificationDto): ProxyResultWithT<Unit>
}
