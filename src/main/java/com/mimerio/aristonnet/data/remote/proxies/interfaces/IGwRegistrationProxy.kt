/*
 * Declares a single suspend registration call that sends a GwRegistrationRequestDto together with
 * an appId string and reports only success or failure through ProxyResultWithT<Unit>.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IGwRegistrationProxy {
    suspend fun register(authToken: AuthToken, request: GwRegistrationRequestDto, appId: String): ProxyResultWithT<Unit>
}
