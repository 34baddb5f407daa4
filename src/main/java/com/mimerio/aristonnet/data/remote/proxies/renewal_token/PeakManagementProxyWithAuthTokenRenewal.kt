/*
 * Decorates another peak-management proxy so that each of its four calls is forwarded unchanged
 * and, when the answer carries HTTP 405 (MethodNotAllowed), the auth token is renewed and the same
 * call is made once more. All methods share one pattern: call the wrapped proxy, check the status,
 * fetch the renewal service from the base class, ask the token to renew, then retry. The renewal
 * service comes from the base class, and the token passed in is the object that renewal acts on.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

/**
 * Implements the same interface it wraps, so callers can use it wherever the plain proxy is
 * expected.
 */
class PeakManagementProxyWithAuthTokenRenewal(private val peakManagementProxy: IPeakManagementProxy): ProxyWithAuthTokenRenewalBase(), IPeakManagementProxy
{
    override suspend fun getPeakManagementState(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HemPeakManagementResponseDto>
    {
        val tResult: ProxyResultWithT<HemPeakManagementResponseDto> = peakManagementProxy.getPeakManagementState(authToken, gatewayId)
        // Only 405 starts renewal; every other status, success included, is returned as is, so a
        // 401 gets no retry.
        if(tResult.statusCode != HttpStatusCode.MethodNotAllowed) return tResult

        // The service is read only on the renewal path, so calls that don't need renewal never
        // touch it.
        val service: IAuthTokenRenewalService = renewalService.value
        // When renewal reports failure, the caller receives the first 405 result rather than a
        // second attempt.
        if(!authToken.tryRenewAsync(service)) return tResult

        // Retries exactly once with the same authToken object, so the retry sees whatever
        // tryRenewAsync changed on it; this result is returned even if it is another 405.
        return peakManagementProxy.getPeakManagementState(authToken, gatewayId)
    }

    override suspend fun postPeakManagementEnabled(authToken: AuthToken, gatewayId: String, hemPeakManagementRequestDTO: HemPeakManagementRequestDto): ProxyResultWithT<Unit>
    {
        val tResult: ProxyResultWithT<Unit> = peakManagementProxy.postPeakManagementEnabled(authToken, gatewayId, hemPeakManagementRequestDTO)
        // Same 405 check as above; other statuses pass through.
        if(tResult.statusCode != HttpStatusCode.MethodNotAllowed) return tResult

        val service: IAuthTokenRenewalService = renewalService.value
        if(!authToken.tryRenewAsync(service)) return tResult

        return peakManagementProxy.postPeakManagementEnabled(authToken, gatewayId, hemPeakManagementRequestDTO)
    }

    override suspend fun editPeakManagementCapacity(authToken: AuthToken, gatewayId: String, hemPeakManagementRequestDTO: HemPeakManagementRequestDto): ProxyResultWithT<Unit>
    {
        val tResult: ProxyResultWithT<Unit> = peakManagementProxy.editPeakManagementCapacity(authToken, gatewayId, hemPeakManagementRequestDTO)
        // Same 405 check as above; other statuses pass through.
        if(tResult.statusCode != HttpStatusCode.MethodNotAllowed) return tResult

        val service: IAuthTokenRenewalService = renewalService.value
        if(!authToken.tryRenewAsync(service)) return tResult

        return peakManagementProxy.editPeakManagementCapacity(authToken, gatewayId, hemPeakManagementRequestDTO)
    }

    override suspend fun getPeakManagementBusError(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<BusErrorDto>>
    {
        val tResult: ProxyResultWithT<List<BusErrorDto>> = peakManagementProxy.getPeakManagementBusError(authToken, gatewayId)
        // Same 405 check as above; other statuses pass through.
        if(tResult.statusCode != HttpStatusCode.MethodNotAllowed) return tResult

        val service: IAuthTokenRenewalService = renewalService.value
        if(!authToken.tryRenewAsync(service)) return tResult

        // Single retry after renewal; its result is returned whatever its status.
        return peakManagementProxy.getPeakManagementBusError(authToken, gatewayId)
    }
}
