/*
 * Declares suspend calls for a gateway's external control: opting in and out, reading opt-in
 * status, and two status calls that go to a base URL the caller supplies. Every call takes an
 * AuthToken and a gatewayId.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.DrTvOptOutStatusDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseOptInDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheRemoteControlProxy {
    /**
     * Unlike optIn and optOut, this call and getTermovaultStatus take a baseUrl from the caller.
     */
    suspend fun drTvOptOut(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<DrTvOptOutStatusDto>
    suspend fun getTermovaultStatus(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<OptStatusDto>
    /**
     * Sends a pod String and two separate acceptance flags, for the terms and for the privacy
     * policy.
     */
    suspend fun optIn(
        authToken: AuthToken,
        gatewayId: String,
        pod: String,
        acceptTermsAndConds: Boolean,
        acceptPrivacyPolicy: Boolean
    ): ProxyResultWithT<ExternalControlResponseDto>
    /**
     * Returns ExternalControlResponseOptInDto, while optIn and optOut share
     * ExternalControlResponseDto.
     */
    suspend fun optInStatus(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<ExternalControlResponseOptInDto>
    suspend fun optOut(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ExternalControlResponseDto>
}
