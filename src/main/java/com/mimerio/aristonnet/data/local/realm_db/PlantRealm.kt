/*
 * Finds stored plants by gateway serial or by owner, loading every plant with getAll and scanning
 * them in memory.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantRealm
import com.mimerio.aristonnet.di.lock

class PlantRealm : RepositoryWithGatewayId<Plant>(Plant::class), IPlantRealm {
    override fun tryGetBySerial(gatewaySerial: String): Plant? {
        // As for WhePlantRealm: only the argument is trimmed, and case is ignored.
        return getAll().firstOrNull { p -> p.gatewaySerial.equals(gatewaySerial.trim(), true) }
    }

    /**
     * Reading and filtering run while holding the lock on database, so callers locking that same
     * object run one at a time.
     */
    override fun ownedBy(userName: String) = lock(database) {
        getAll().filter(PlantOwnerFilter(userName))
    }
}
