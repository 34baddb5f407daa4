/*
 * Declares reading and changing peak management for a gateway: its state, its bus errors, enabling
 * it and editing its capacity.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementResponseDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IPeakManagementProxy {
    /**
     * editPeakManagementCapacity and postPeakManagementEnabled take the same
     * HemPeakManagementRequestDto type, so the method chosen, not the DTO type, separates a
     * capacity edit from an enable change.
     */
    suspend fun editPeakManagementCapacity(authToken: AuthToken, gatewayId: String, hemPeakManagementRequestDTO: HemPeakManagementRequestDto): ProxyResultWithT<Unit>
    /**
     * The result is a list, so it may hold several BusErrorDto entries or none.
     */
    suspend fun getPeakManagementBusError(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<BusErrorDto>>
    suspend fun getPeakManagementState(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HemPeakManagementResponseDto>
    suspend fun postPeakManagementEnabled(authToken: AuthToken, gatewayId: String, hemPeakManagementRequestDTO: HemPeakManagementRequestDto): ProxyResultWithT<Unit>
}
