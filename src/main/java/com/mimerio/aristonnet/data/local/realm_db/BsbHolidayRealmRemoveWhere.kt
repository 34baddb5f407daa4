/*
 * Write-transaction block that deletes one holiday record matching a gateway id and zone number.
 * When nothing matches, it logs the failure instead of throwing.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.helpers.LoggerUtils
import io.realm.kotlin.MutableRealm

internal class BsbHolidayRealmRemoveWhere(
    private val primaryKey: String,
    private val zoneNumber: Int?
) : (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        try {
            val holiday =
                writeBlocking.query(BsbHoliday::class, "gatewayId == $0 AND zoneNumber == $1", primaryKey, zoneNumber)
                    .find()
                    .first()

            writeBlocking.delete(holiday)
        } catch (e: NoSuchElementException) {
            LoggerUtils.error("REALM", "REMOVE_WHERE_BSB_HOLIDAY failed: ${e.message}")
        }
    }
}
