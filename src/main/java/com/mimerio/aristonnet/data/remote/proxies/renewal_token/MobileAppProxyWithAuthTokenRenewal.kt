/*
 * Wraps another IMobileAppProxy so that each authenticated call is retried once after a token
 * renewal. Every method that takes an AuthToken makes the call and returns its result unless the
 * status is 405 Method Not Allowed. On a 405 it asks the token to renew through the inherited
 * renewalService, and only if that reports success does it repeat the same call with the same
 * arguments. The retry reuses the same AuthToken instance, so new credentials reach it only
 * through changes tryRenewAsync makes to that object. mobileDebugProperties takes no token and
 * passes straight through.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.AppRatingStateResponseDto
import com.mimerio.aristonnet.data.remote.dto.AppRatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

/**
 * renewalService comes from ProxyWithAuthTokenRenewalBase, and this class reads its value only
 * after a call has returned 405.
 */
class MobileAppProxyWithAuthTokenRenewal(
    private val mobileAppProxy: IMobileAppProxy
) : ProxyWithAuthTokenRenewalBase(), IMobileAppProxy {
    override suspend fun appRatingState(
        authToken: AuthToken,
        appVersion: String,
        brand: eBrand,
        os: eMobileOperatingSystemDto,
        osVersion: String,
        deviceManufacturer: String,
        deviceModel: String,
        currentGatewayId: String,
        isHea: Boolean
    ): ProxyResultWithT<AppRatingStateResponseDto> {
        val result = mobileAppProxy.appRatingState(
            authToken,
            appVersion,
            brand,
            os,
            osVersion, deviceManufacturer, deviceModel, currentGatewayId, isHea
        )
        // Only 405 leads to renewal, so a 200, 401 or 500 result goes back to the caller
        // unchanged.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        // When renewal fails, the first 405 result is returned and no second request is made.
        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // This is the second and last attempt, and its result is returned whatever its status, so
        // a repeated 405 is not retried again.
        return mobileAppProxy.appRatingState(
            authToken = authToken,
            appVersion= appVersion,
            brand = brand,
            os= os,
            osVersion= osVersion,
            deviceManufacturer= deviceManufacturer,
            deviceModel = deviceModel,
            currentGatewayId= currentGatewayId,
            isHea= isHea
        )
    }

    override suspend fun unregister(
        authToken: AuthToken,
        registrationId: String
    ): ProxyResultWithT<Unit> {
        val result = mobileAppProxy.unregister(authToken, registrationId)
        // Uses the same single-retry rule as appRatingState, keyed only on 405.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // The registrationId is resent unchanged, so the retried unregister targets the same
        // registration.
        return mobileAppProxy.unregister(authToken, registrationId)
    }


    override suspend fun appRatingWorkflowRun(
        authToken: AuthToken,
        dto: AppRatingWorkflowRunDto
    ): ProxyResultWithT<Unit> {
        // The same dto instance is sent on both attempts.
        val result = mobileAppProxy.appRatingWorkflowRun(authToken, dto)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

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
        // The arguments are positional, so their order must match the IMobileAppProxy declaration
        // for the call to be correct.
        val result = mobileAppProxy.appRatingSendSoftGating(
            authToken, appVersion,
            brand, os,
            osVersion,
            deviceManufacturer,
            deviceModel,
            systemLanguage, correlationId, like, review
        )
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // The retry repeats the first call's argument order, and the two lists must stay identical
        // if either changes.
        return mobileAppProxy.appRatingSendSoftGating(
            authToken, appVersion,
            brand, os,
            osVersion,
            deviceManufacturer,
            deviceModel,
            systemLanguage, correlationId, like, review
        )
    }

    /**
     * No token is involved, so there is no renewal or retry, and even a 405 is returned as it
     * came.
     */
    override suspend fun mobileDebugProperties(): ProxyResultWithT<MobileDebugPropertiesDto> {
        return mobileAppProxy.mobileDebugProperties()
    }

    override suspend fun register(
        authToken: AuthToken,
        registrationDto: MobileAppRegistrationDto
    ): ProxyResultWithT<Unit> {
        // A 405 here leads to one renewal attempt and at most one more registration request.
        val result = mobileAppProxy.register(authToken, registrationDto)
        if (result.statusCode != HttpStatusCode.MethodNotAllowed)
            return result

        if (!authToken.tryRenewAsync(renewalService.value))
            return result

        // Runs only after a successful renewal, and its result is final.
        return mobileAppProxy.register(authToken, registrationDto)
    }
}
