/*
 * Stands in for the remote-control proxy so the app can run without a backend. Each call first
 * checks appState.demoMode; when it is off, all arguments go unchanged to the wrapped
 * remoteControlProxy. In demo mode each call suspends for 100 ms and returns a fixed success with
 * status code 200. Nothing is kept between calls, so demo answers ignore earlier calls and the
 * token, gateway and URL passed in.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.DrTvOptOutStatusDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseOptInDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

/**
 * Implements IWheRemoteControlProxy and also wraps an instance of it, so it can be used anywhere
 * the real proxy is expected.
 */
internal class WheRemoteControlProxyDemo(private val remoteControlProxy: IWheRemoteControlProxy) :
    ProxyDemoBase(), IWheRemoteControlProxy {
    override suspend fun optIn(
        authToken: AuthToken,
        gatewayId: String,
        pod: String,
        acceptTermsAndConds: Boolean,
        acceptPrivacyPolicy: Boolean
    ): ProxyResultWithT<ExternalControlResponseDto> {
        // The flag is read on every call, so switching demo mode on or off takes effect from the
        // next request.
        if (!appState.demoMode) {
            return remoteControlProxy.optIn(
                authToken,
                gatewayId,
                pod,
                acceptTermsAndConds,
                acceptPrivacyPolicy
            )
        }
        // delay suspends the coroutine without blocking the thread, which gives callers a short
        // wait like a network round trip.
        delay(100L)

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = ExternalControlResponseDto().apply {
                success = true
            }
        )
    }

    override suspend fun optInStatus(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ExternalControlResponseOptInDto> {
        if (!appState.demoMode) {
            return remoteControlProxy.optInStatus(authToken, gatewayId)
        }
        delay(100L)

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = ExternalControlResponseOptInDto().apply {
                // Reports not opted in even right after a demo optIn succeeds, because no state is
                // recorded.
                optedIn = false
            }
        )
    }

    override suspend fun getTermovaultStatus(authToken: AuthToken, gatewayId: String, baseUrl: String): ProxyResultWithT<OptStatusDto> {
        if (!appState.demoMode) {
            return remoteControlProxy.getTermovaultStatus(authToken, gatewayId, baseUrl)
        }
        delay(100L)

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = OptStatusDto().apply {
                status = "OK"
            }
        )
    }

    override suspend fun optOut(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ExternalControlResponseDto> {
        if (!appState.demoMode) {
            return remoteControlProxy.optOut(authToken, gatewayId)
        }
        delay(100L)

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = ExternalControlResponseDto().apply {
                success = true
            }
        )
    }

    override suspend fun drTvOptOut(authToken: AuthToken, gatewayId: String, baseUrl: String): ProxyResultWithT<DrTvOptOutStatusDto> {
        if (!appState.demoMode) {
            return remoteControlProxy.drTvOptOut(authToken, gatewayId, baseUrl)
        }
        delay(100L)

        return ProxyResultWithT(
            true,
            statusCode = 200,
            result = DrTvOptOutStatusDto().apply {
                // This statusCode belongs to the returned DTO and is separate from the
                // ProxyResultWithT status code, though both are 200 here.
                statusCode = 200
            }
        )
    }
}
