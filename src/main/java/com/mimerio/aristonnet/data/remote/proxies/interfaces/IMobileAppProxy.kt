/*
 * Declares calls about the mobile app itself: registering and unregistering it, fetching debug
 * properties, and the app-rating flow of state query, workflow run and soft-gating feedback.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.AppRatingStateResponseDto
import com.mimerio.aristonnet.data.remote.dto.AppRatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IMobileAppProxy {
    /**
     * appRatingSendSoftGating takes eBrandDto while appRatingState takes the local eBrand, so
     * callers need the brand in whichever type the chosen call expects; its many positional String
     * parameters are easy to swap without a compile error.
     */
    suspend fun appRatingSendSoftGating(authToken: AuthToken, appVersion: String, brand: eBrandDto, os: eMobileOperatingSystemDto, osVersion: String, deviceManufacturer: String, deviceModel: String, systemLanguage: String, correlationId: String, like: Boolean, review: String): ProxyResultWithT<Unit>
    /**
     * osVersion, deviceManufacturer, deviceModel and currentGatewayId are all Strings, so named
     * arguments guard against silent mix-ups.
     */
    suspend fun appRatingState(authToken: AuthToken, appVersion: String, brand: eBrand, os: eMobileOperatingSystemDto, osVersion: String, deviceManufacturer: String, deviceModel: String, currentGatewayId: String, isHea: Boolean): ProxyResultWithT<AppRatingStateResponseDto>
    suspend fun appRatingWorkflowRun(authToken: AuthToken, dto: AppRatingWorkflowRunDto): ProxyResultWithT<Unit>
    /**
     * mobileDebugProperties is the only call in this interface without an AuthToken.
     */
    suspend fun mobileDebugProperties(): ProxyResultWithT<MobileDebugPropertiesDto>
    suspend fun register(authToken: AuthToken, registrationDto: MobileAppRegistrationDto): ProxyResultWithT<Unit>
    /**
     * unregister takes a registrationId string rather than the MobileAppRegistrationDto that
     * register sends.
     */
    suspend fun unregister(authToken: AuthToken, registrationId: String): ProxyResultWithT<Unit>
}
