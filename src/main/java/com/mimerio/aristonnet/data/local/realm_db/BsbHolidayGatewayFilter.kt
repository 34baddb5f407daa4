/*
 * Predicate that keeps only holidays whose gateway id equals the id given at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal class BsbHolidayGatewayFilter(private val gatewayId: String) : (BsbHoliday) -> Boolean {
    override fun invoke(item: BsbHoliday): Boolean {
        return item.gatewayId == gatewayId
    }
}
