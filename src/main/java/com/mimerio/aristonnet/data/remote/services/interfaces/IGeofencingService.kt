/*
 * Defines geofence subscriptions keyed by identifier, tracked mobile devices per gateway, pushing
 * with a token, and subscription renewal.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import java.util.HashMap

interface IGeofencingService
{
    fun subscribe(identifier: String)
    fun unsubscribe(identifier: String)
    // Returns a ProxyResultWithT, not IResultInfoWithT, wrapping a map of MobileDeviceInfoDto
    // keyed by String.
    suspend fun trackedMobileDevices(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>>
    suspend fun push(authToken: AuthToken) : IResultInfo
    // Renews every subscription, while renewSubscription targets a single identifier.
    fun renewSubscriptions()
    fun renewSubscription(identifier: String)
}
