/*
 * Predicate that keeps errors for the given gateway only when isShim() returns false for them.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BusError

internal class BusErrorGatewayNonShimFilter(private val gatewayId: String) : (BusError) -> Boolean {
    override fun invoke(item: BusError): Boolean {
        return item.gatewayId == gatewayId && !item.isShim()
    }
}
