/*
 * Wraps an ITimeOfUseProxy so that reading the enabled state, checking a plan, and reading or
 * writing tariffs each go to the wrapped proxy. A 405 Method Not Allowed answer triggers a renewal
 * of the AuthToken through the renewal service held by ProxyWithAuthTokenRenewalBase. All four
 * methods share the same three-step shape, so any change to the retry rule must be repeated in
 * each one.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

// Each call is repeated once after a successful token renewal when the first attempt answers 405.
class TimeOfUseProxyWithAuthTokenRenewal(private val timeOfUseProxy: ITimeOfUseProxy)
    : ProxyWithAuthTokenRenewalBase(), ITimeOfUseProxy {

    override suspend fun getEnabled(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HemTouEnabledResponseDto> {
        val result = timeOfUseProxy.getEnabled(authToken, gatewayId)
        // Only 405 is treated as an expired token, and success and every other status pass through
        // unchanged.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) return result
        return timeOfUseProxy.getEnabled(authToken, gatewayId)
    }

    /**
     * On retry the same request DTO and AuthToken object are sent again, so the wrapped proxy
     * receives the post twice.
     */
    override suspend fun postCheckPlan(authToken: AuthToken, gatewayId: String, hemTouEnabledRequestDTO: HemTouEnabledRequestDto): ProxyResultWithT<Unit> {
        val result = timeOfUseProxy.postCheckPlan(authToken, gatewayId, hemTouEnabledRequestDTO)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) return result
        return timeOfUseProxy.postCheckPlan(authToken, gatewayId, hemTouEnabledRequestDTO)
    }

    override suspend fun getTariffs(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ApiResponseDtoOfT<String>> {
        val result = timeOfUseProxy.getTariffs(authToken, gatewayId)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) return result
        return timeOfUseProxy.getTariffs(authToken, gatewayId)
    }

    /**
     * The base64 payload is passed on unchanged in both attempts.
     */
    override suspend fun postTariffs(authToken: AuthToken, gatewayId: String, base64: String): ProxyResultWithT<Unit> {
        val result = timeOfUseProxy.postTariffs(authToken, gatewayId, base64)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) return result
        if (!authToken.tryRenewAsync(ProxyWithAuthTokenRenewalBase.renewalService.value)) return result
        // A second 405 goes back to the caller as it is, because renewal is tried at most once per
        // call.
        return timeOfUseProxy.postTariffs(authToken, gatewayId, base64)
    }
}
