/*
 * Reads and writes notification preference flags for a gateway through suspend calls that need an
 * AuthToken. Both calls return a nullable result wrapping a nullable dto, so callers check two
 * levels of null; only the getter accepts a null gatewayId.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SmartComfortPreferencesDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ISmartComfortPreferencesProxy {
    suspend fun getNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String?
    ): ProxyResultWithT<SmartComfortPreferencesDto?>?

    suspend fun setNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String,
        notifyOnDerogaGeofencing: Boolean,
        notifyOnPrediction: Boolean
    ): ProxyResultWithT<SmartComfortPreferencesDto?>?
}
