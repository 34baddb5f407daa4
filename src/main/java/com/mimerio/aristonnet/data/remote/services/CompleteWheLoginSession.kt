/*
 * Runs the closing steps of login: it starts the rating sync in the background, ensures the
 * country cache is read, and reports a new user session if one is needed. On a device flagged as
 * cracked, it also builds a device event and sends it in the background.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.dto.MobileDeviceEventDto
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMobileDeviceEventDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun LoginWorkflowService.completeWheLoginSession(
    scope: CoroutineScope
) {
    // Read once, so the event's username and the notify call both use this same token.
    val token = appState.authToken

    // Launched rather than awaited, so the rating sync runs alongside the remaining steps.
    scope.launch { completeWheLoginRating() }

    CountryCache.ensureReadAsync()

    authService.notifyNewMobileAppUserSessionIfNeeded()

    if (crackDetector.isCracked) {
        // The symptoms are joined with semicolons into a single string field.
        val ev = MobileDeviceEventDto(
            crackDetector.crackSymptoms().joinToString(";"),
            appInfo.appId,
            appInfo.appVersion,
            mobileDeviceInfo.mobileDeviceId,
            MobileDeviceInfoDto(
                mobileDeviceInfo.manufacturer,
                mobileDeviceInfo.model,
                mobileDeviceInfo.operatingSystemVersion
            ),
            token.username
        ).apply {
            eEvent = eMobileDeviceEventDto.CrackDetected
            eMobileOpratingSystem = appEnvironment.operatingSystem
        }
        // Sent on the caller's scope, so this function returns without waiting for the report.
        scope.launch { mobileDeviceEventProxy.notifyEvent(token, ev) }
    }
}
