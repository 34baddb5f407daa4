/*
 * Wraps another IMobileAppProxy and, on every call, reads appState.demoMode to choose between a
 * canned answer and forwarding all arguments unchanged to the wrapped proxy. Each demo answer is a
 * ProxyResultWithT with success true and status 200, so callers follow their normal success path
 * without reaching the remote service. All demo branches except the rating-state one suspend for
 * 100 ms first. The flag is read per call, so switching demo mode on or off takes effect on the
 * next request without rebuilding this object.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.AppRatingStateResponseDto
import com.mimerio.aristonnet.data.remote.dto.AppRatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.dto.eAppRatingTypeDto
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

/**
 * Holds no state besides the wrapped proxy, so it can replace an IMobileAppProxy anywhere one is
 * expected.
 */
class MobileAppProxyDemo(
    private val mobileAppProxy: IMobileAppProxy,
) : ProxyDemoBase(), IMobileAppProxy {
    override suspend fun appRatingState(
        authToken: AuthToken,
        appVersion: String,
        brand: eBrand,
        os: eMobileOperatingSystemDto,
        osVersion: String,
        deviceManufacturer: String,
        deviceModel: String,
        currentGatewayId: String,
        isHea: Boolean,
    ): ProxyResultWithT<AppRatingStateResponseDto> {
        // The demo answer reports rating type None and returns at once, without the 100 ms delay
        // the other demo branches use.
        if (appState.demoMode) {
            val dto = AppRatingStateResponseDto().apply {
                eAppRatingType = eAppRatingTypeDto.None
            }
            return ProxyResultWithT(true, 200, dto)
        }
        // Arguments go by position, so their order must match the interface declaration exactly,
        // since several adjacent parameters are Strings and a swap would still compile.
        return mobileAppProxy.appRatingState(
            authToken,
            appVersion,
            brand,
            os,
            osVersion,
            deviceManufacturer,
            deviceModel,
            currentGatewayId,
            isHea
        )
    }

    override suspend fun unregister(
        authToken: AuthToken,
        registrationId: String,
    ): ProxyResultWithT<Unit> {
        if (appState.demoMode) {
            // Suspends for 100 ms before answering, so demo callers still see a suspended call
            // instead of an immediate return.
            delay(100)
            return ProxyResultWithT(true, 200, Unit)
        }
        return mobileAppProxy.unregister(authToken, registrationId)
    }

    override suspend fun appRatingWorkflowRun(
        authToken: AuthToken,
        dto: AppRatingWorkflowRunDto,
    ): ProxyResultWithT<Unit> {
        if (appState.demoMode) {
            delay(100)
            return ProxyResultWithT(true, 200, Unit)
        }
        return mobileAppProxy.appRatingWorkflowRun(authToken, dto)
    }

    override suspend fun appRatingSendSoftGating(
        authToken: AuthToken,
        appVersion: String,
        brand: eBrandDto,
        os: eMobileOperatingSystemDto,
        osVersion: String,
        deviceManufacturer: String,
        deviceModel: String,
        systemLanguage: String,
        correlationId: String,
        like: Boolean,
        review: String
    ): ProxyResultWithT<Unit> {
        // In demo mode the like flag and review text are dropped, and nothing is sent or kept.
        if (appState.demoMode) {
            delay(100)
            return ProxyResultWithT(true, 200, Unit)
        }
        return mobileAppProxy.appRatingSendSoftGating(
            authToken,
            appVersion,
            brand,
            os,
            osVersion,
            deviceManufacturer,
            deviceModel,
            systemLanguage,
            correlationId,
            like,
            review
        )
    }

    override suspend fun mobileDebugProperties(): ProxyResultWithT<MobileDebugPropertiesDto> {
        if (appState.demoMode) {
            delay(100)
            // The demo debug properties are whatever the DTO's no-argument constructor sets, with
            // no field assigned here.
            val dto = MobileDebugPropertiesDto()
            return ProxyResultWithT(true, 200, dto)
        }
        return mobileAppProxy.mobileDebugProperties()
    }

    override suspend fun register(
        authToken: AuthToken,
        registrationDto: MobileAppRegistrationDto,
    ): ProxyResultWithT<Unit> {
        // Demo registration keeps nothing, so a later demo unregister succeeds for any
        // registrationId.
        if (appState.demoMode) {
            delay(100)
            return ProxyResultWithT(true, 200, Unit)
        }
        return mobileAppProxy.register(authToken, registrationDto)
    }
}
