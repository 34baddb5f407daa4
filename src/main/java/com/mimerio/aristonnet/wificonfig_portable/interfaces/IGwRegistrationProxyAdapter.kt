/*
 * Suspending gateway registration: a reachability check, and register, which sends a request DTO
 * with an app id and yields an Int result.
 */
package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IGwRegistrationProxyAdapter {
    suspend fun isInternetReachable(): Boolean
    suspend fun register(request: GwRegistrationRequestDto, appId: String): IResultInfoWithT<Int>
}
