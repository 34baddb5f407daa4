/*
 * Declares two error lookups for a gateway: the full list of bus errors and the history of error
 * events.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.ErrorEventDto
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IBusErrorProxy {
    suspend fun all(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared
    ): ProxyResultWithT<List<BusErrorDto>>

    /**
     * Both calls take a LocaleShared. In history it is named systemCulture.
     */
    suspend fun history(
        authToken: AuthToken,
        gatewayId: String,
        systemCulture: LocaleShared
    ): ProxyResultWithT<List<ErrorEventDto>>
}
