/*
 * Wraps another IWheRemoteControlProxy and forwards each of its five calls unchanged. Only an HTTP
 * 405 status starts a token renewal, using the renewalService inherited from
 * ProxyWithAuthTokenRenewalBase, followed by one repeat of the identical call. The caller gets the
 * first result if there was no 405 or the renewal failed, and the repeat's result otherwise.
 * Besides the wrapped proxy no state is kept here, and the AuthToken passed in is the object that
 * is renewed and sent again.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.DrTvOptOutStatusDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseOptInDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

// Retries each call once after renewing the auth token when the server answers 405.
class WheRemoteControlProxyWithAuthTokenRenewal(
    private val remoteControlProxy: IWheRemoteControlProxy
) : ProxyWithAuthTokenRenewalBase(), IWheRemoteControlProxy {
    override suspend fun optIn(
        authToken: AuthToken,
        gatewayId: String,
        pod: String,
        acceptTermsAndConds: Boolean,
        acceptPrivacyPolicy: Boolean
    ): ProxyResultWithT<ExternalControlResponseDto> {
        var result = remoteControlProxy.optIn(
            authToken,
            gatewayId, pod, acceptTermsAndConds, acceptPrivacyPolicy)

        // Only 405 counts here; any other status, success or failure, is returned as-is from the
        // first call.
        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {
            val renewed = authToken.tryRenewAsync(renewalService.value)
            // If renewal reports failure the original 405 result is returned, so the caller sees
            // the failed response rather than an exception.
            if (!renewed) return result
            // Reuses the same authToken instance that tryRenewAsync was called on, with every
            // other argument repeated unchanged.
            result = remoteControlProxy.optIn(
                authToken,
                gatewayId, pod, acceptTermsAndConds, acceptPrivacyPolicy)
        }
        // A second 405 from the retry is returned, not retried, so one call causes at most one
        // renewal.
        return result
    }

    override suspend fun optInStatus(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseOptInDto> {
        var result = remoteControlProxy.optInStatus(authToken, gatewayId)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {
            val renewed = authToken.tryRenewAsync(renewalService.value)
            if (!renewed) return result
            result = remoteControlProxy.optInStatus(authToken, gatewayId)
        }
        return result
    }

    /**
     * Same retry-once pattern; baseUrl is passed unchanged on both attempts.
     */
    override suspend fun getTermovaultStatus(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<OptStatusDto> {
        var result = remoteControlProxy.getTermovaultStatus(authToken, gatewayId, baseUrl)
        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {
            val renewed = authToken.tryRenewAsync(renewalService.value)
            if (!renewed) return result
            result = remoteControlProxy.getTermovaultStatus(authToken, gatewayId, baseUrl)
        }
        return result
    }

    override suspend fun optOut(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseDto> {
        var result = remoteControlProxy.optOut(authToken, gatewayId)

        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {
            val renewed = authToken.tryRenewAsync(renewalService.value)
            if (!renewed) return result
            result = remoteControlProxy.optOut(authToken, gatewayId,)
        }
        return result
    }

    /**
     * Each method renews independently, so concurrent calls that all get 405 may each trigger
     * their own renewal of the token.
     */
    override suspend fun drTvOptOut(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<DrTvOptOutStatusDto> {
        var result = remoteControlProxy.drTvOptOut(authToken, gatewayId, baseUrl)
        if (result.statusCode == HttpStatusCode.MethodNotAllowed) {
            val renewed = authToken.tryRenewAsync(renewalService.value)
            if (!renewed) return result
            result = remoteControlProxy.drTvOptOut(authToken, gatewayId, baseUrl)
        }
        return result
    }
}
