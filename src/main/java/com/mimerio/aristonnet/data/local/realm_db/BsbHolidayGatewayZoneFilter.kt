/*
 * Predicate that keeps holidays only when both the gateway id and the zone number equal the ones
 * given at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal class BsbHolidayGatewayZoneFilter(
    private val gatewayId: String,
    private val zoneNumber: Int
) : (BsbHoliday) -> Boolean {
    override fun invoke(item: BsbHoliday): Boolean {
        return item.gatewayId == gatewayId && item.zoneNumber == zoneNumber
    }
}
