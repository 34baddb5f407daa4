/*
 * Declares a single authenticated call that sends a MobileDeviceEventDto and reports only success
 * or failure.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceEventDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IMobileDeviceEventProxy {
    suspend fun notifyEvent(authToken: AuthToken, request: MobileDeviceEventDto): ProxyResultWithT<Unit>
}
