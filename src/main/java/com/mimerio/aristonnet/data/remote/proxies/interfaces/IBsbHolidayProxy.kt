/*
 * Declares reading and writing holiday entries for one zone of a gateway.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IBsbHolidayProxy {
    suspend fun getHolidays(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int
    ): ProxyResultWithT<List<BsbHolidayDto>>

    /**
     * A write receives the new holiday, the old one and the zone's previous data, so an
     * implementation has the prior state at hand as well as the change.
     */
    suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int,
        newValue: BsbHolidayDto,
        oldValue: BsbHolidayDto,
        prevZoneData: BsbZoneData
    ): ProxyResultWithT<Unit>
}
