/*
 * Returns the tracked mobile devices of a gateway. If the same gateway was last fetched
 * successfully and its one-minute cache is still valid, it returns a copy of the cached map;
 * otherwise it asks the geofence proxy. The cache and the current gateway id are written together
 * under a lock on the instance, but only after a successful response.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class GeofencingServiceBase : KoinComponent {
    private var currentGatewayId: String? = null
    val database: IRealmDatabase by inject()
    val geofenceProxy: IGeofenceProxy by inject()
    /**
     * Holds the map of a single gateway, the one named by currentGatewayId, so a request for
     * another gateway always refetches.
     */
    private val cache = Expirable<HashMap<String, MobileDeviceInfoDto>>(TimeSpan.fromMinutes(1.0))

    suspend fun trackedMobileDevices(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>> {
        // Cached devices are only reused for the same gateway and while not expired
        return if (currentGatewayId == gatewayId) {
            // The gateway is checked again inside the lock because another call may have switched
            // it after the unlocked check.
            val cacheValue = synchronized(this) { if (currentGatewayId == gatewayId) cache.value else null }
            if (null != cacheValue) {
                // A copy is returned so callers cannot change the cached map.
                val result = HashMap(cacheValue)
                return ProxyResultWithT(true, 200, result)
            }
            // The fetch runs on the IO dispatcher and is awaited, so the caller suspends until the
            // proxy responds.
            CoroutineScope(Dispatchers.IO).async {
                val response = geofenceProxy.trackedMobileDevices(authToken, gatewayId)
                // A failed response leaves both the cache and the gateway id unchanged and is
                // passed back to the caller as it is.
                if (response.success) {
                    synchronized(this@GeofencingServiceBase) {
                        cache.value = response.result?.let { HashMap(it) }
                        currentGatewayId = gatewayId
                    }
                }
                response
            }.await()
        } else {
            // A different gateway always fetches, and on success it replaces the cached map and
            // gateway id.
            CoroutineScope(Dispatchers.IO).async {
                val response = geofenceProxy.trackedMobileDevices(authToken, gatewayId)
                if (response.success) {
                    synchronized(this@GeofencingServiceBase) {
                        cache.value = response.result?.let { HashMap(it) }
                        currentGatewayId = gatewayId
                    }
                }
                response
            }.await()
        }
    }
}
