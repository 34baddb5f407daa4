/*
 * Declares suspend calls that fetch a token, locations and plans, each wrapped in
 * ProxyResultWithT. No call takes an AuthToken: tokenAsync returns a TokenDto, while the other two
 * take a token String and a useTestBackend flag.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.remote.dto.LocationDtoV2
import com.mimerio.aristonnet.data.remote.dto.PlanDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ITimeOfUseOfflineProxy {
    suspend fun tokenAsync(useTestBackend: Boolean): ProxyResultWithT<TokenDto>
    suspend fun locationsAsync(token: String, useTestBackend: Boolean): ProxyResultWithT<List<LocationDtoV2>>
    /**
     * Needs a location id and a distribution id as well as the token, and returns a list of
     * PlanDto.
     */
    suspend fun plansAsync(
        token: String,
        locationId: String,
        distributionId: String,
        useTestBackend: Boolean
    ): ProxyResultWithT<List<PlanDto>>
}
