package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbHolidayRealm
import kotlinx.datetime.LocalDateTime

class BsbHolidayRealm : RepositoryWithGatewayId<BsbHoliday>(BsbHoliday::class), IBsbHolidayRealm {
    /**
     * Holidays of one zone, by ascending index.
     */
    override fun where(gatewayId: String, zoneNumber: Int) =
        super.where(BsbHolidayWhereComparator(), BsbHolidayGatewayZoneFilter(gatewayId, zoneNumber))

    /**
     * Holidays of every zone of the gateway, by zone and then index.
     */
    override fun where(gatewayId: String) =
        super.where(compareBy(BsbHolidayZoneNumberSelector, BsbHolidayIndexSelector), BsbHolidayGatewayFilter(gatewayId))

    /**
     * The in-service holiday of the zone whose period holds plantTime; the lowest index wins when
     * several do.
     */
    override fun tryGetActiveHoliday(gatewayId: String, zoneNumber: Int, plantTime: LocalDateTime): BsbHoliday? =
        super.where(BsbHolidayTryGetActiveComparator(), BsbHolidayGatewayZoneFilter(gatewayId, zoneNumber))
            ?.firstOrNull { !it.isOutOfService && it.period?.contains(plantTime) == true }

    override fun removeWhere(primaryKey: String, zoneNumber: Int?) {
        RealmDB.realm.writeBlocking(BsbHolidayRealmRemoveWhere(primaryKey, zoneNumber))
    }
}
