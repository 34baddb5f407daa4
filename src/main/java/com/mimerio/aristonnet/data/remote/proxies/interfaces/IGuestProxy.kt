/*
 * Declares guest management for one gateway (listing, adding and removing), each call keyed by
 * gatewayId with guests identified by an email string, and only getGuests returns data beyond
 * success or failure.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GuestDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IGuestProxy {
    suspend fun addGuest(authToken: AuthToken, gatewayId: String, email: String): ProxyResultWithT<Unit>
    suspend fun getGuests(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<GuestDto>>
    suspend fun removeGuest(authToken: AuthToken, gatewayId: String, email: String): ProxyResultWithT<Unit>
}
