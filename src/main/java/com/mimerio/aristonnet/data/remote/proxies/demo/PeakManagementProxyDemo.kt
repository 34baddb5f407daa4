/*
 * Wraps another IPeakManagementProxy so that peak-management calls get canned results while
 * appState.demoMode is set, and go to the wrapped proxy otherwise. Each method reads the flag on
 * every call, so switching demo mode affects the next request without rebuilding this object. In
 * demo mode the wrapped proxy is never called.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

/**
 * Implements the interface it wraps, so it can stand in wherever an IPeakManagementProxy is
 * expected.
 */
class PeakManagementProxyDemo(
    private val peakManagementProxy: IPeakManagementProxy,
) : ProxyDemoBase(), IPeakManagementProxy {
    override suspend fun getPeakManagementState(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<HemPeakManagementResponseDto> {
        // The demo reply carries true, code 200 and a default-constructed response DTO.
        return if (appState.demoMode) {
            ProxyResultWithT(
                true,
                200,
                HemPeakManagementResponseDto(),
            )
        } else {
            // Outside demo mode the arguments are forwarded unchanged, and the wrapped proxy's
            // result is returned as is.
            peakManagementProxy.getPeakManagementState(authToken, gatewayId)
        }
    }

    override suspend fun postPeakManagementEnabled(
        authToken: AuthToken,
        gatewayId: String,
        hemPeakManagementRequestDTO: HemPeakManagementRequestDto,
    ): ProxyResultWithT<Unit> {
        // In demo mode the request DTO is ignored and nothing is sent, so the change does not
        // persist anywhere.
        return if (appState.demoMode) {
            ProxyResultWithT(
                true,
                200,
                Unit,
            )
        } else {
            peakManagementProxy.postPeakManagementEnabled(
                authToken,
                gatewayId,
                hemPeakManagementRequestDTO,
            )
        }
    }

    override suspend fun editPeakManagementCapacity(
        authToken: AuthToken,
        gatewayId: String,
        hemPeakManagementRequestDTO: HemPeakManagementRequestDto,
    ): ProxyResultWithT<Unit> {
        // Capacity edits are discarded in demo mode in the same way as the enable post above.
        return if (appState.demoMode) {
            ProxyResultWithT(
                true,
                200,
                Unit,
            )
        } else {
            peakManagementProxy.editPeakManagementCapacity(
                authToken,
                gatewayId,
                hemPeakManagementRequestDTO,
            )
        }
    }

    override suspend fun getPeakManagementBusError(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<List<BusErrorDto>> {
        // An empty list gives demo callers a result with no bus errors.
        return if (appState.demoMode) {
            ProxyResultWithT(
                true,
                200,
                listOf(),
            )
        } else {
            peakManagementProxy.getPeakManagementBusError(authToken, gatewayId)
        }
    }
}
