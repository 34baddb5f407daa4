/*
 * Predicate that keeps only zone data rows whose gateway id equals the id given at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbZoneData

internal class BsbZoneDataRealmGatewayFilter(private val gatewayId: String) : (BsbZoneData) -> Boolean {
    override fun invoke(item: BsbZoneData): Boolean {
        return item.gatewayId == gatewayId
    }
}
