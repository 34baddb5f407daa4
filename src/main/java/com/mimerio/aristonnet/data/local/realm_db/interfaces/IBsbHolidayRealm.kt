/*
 * Stores BsbHoliday records per gateway, with list queries by gateway or zone, removal by key and
 * zone, and a lookup of the holiday active at a given plant time.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import kotlinx.datetime.LocalDateTime

interface IBsbHolidayRealm : IDatastore, IRepositoryWithGatewayId<BsbHoliday> {
    /**
     * Both where queries return nullable lists, so callers must handle null as well as empty.
     */
    fun where(gatewayId: String, zoneNumber: Int): List<BsbHoliday>?
    fun where(gatewayId: String): List<BsbHoliday>?
    fun tryGetActiveHoliday(gatewayId: String, zoneNumber: Int, plantTime: LocalDateTime): BsbHoliday?
    fun removeWhere(primaryKey: String, zoneNumber: Int?)
}
