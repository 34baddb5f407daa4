/*
 * Keeps WhePlant records and, when one is removed, clears the records that share its gateway id in
 * the sibling repositories reached through database. Lookups filter getAll in memory.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantRealm
import com.mimerio.aristonnet.di.lock
import org.koin.core.component.KoinComponent

class WhePlantRealm : RepositoryWithGatewayId<WhePlant>(WhePlant::class), IWhePlantRealm, KoinComponent {
    /**
     * Bus errors are skipped if busErrorRealm.where returns null.
     */
    override fun remove(entity: WhePlant) {
        super.remove(entity)

        database.whePlantDataRealm.remove(entity.gatewayId)
        database.wheMedPlantDataRealm.remove(entity.gatewayId)
        database.wheSePlantDataRealm.remove(entity.gatewayId)
        database.wheSlpPlantDataRealm.remove(entity.gatewayId)
        database.whePlantPreferenceRealm.removeWhere { pp -> pp.gatewayId == entity.gatewayId }

        database.busErrorRealm.where(entity.gatewayId)?.forEach {
            database.busErrorRealm.remove(it)
        }
    }

    /**
     * Only the argument is trimmed; case is ignored and the first match wins.
     */
    override fun tryGetBySerial(gatewaySerial: String): WhePlant? {
        return getAll().firstOrNull { p -> p.gatewaySerial.equals(gatewaySerial.trim(), true) }
    }

    /**
     * "demo" sees every plant.
     */
    override fun ownedBy(userName: String) = lock(database) {
        getAll().filter { it.owner == userName || userName == "demo" }
    }
}
