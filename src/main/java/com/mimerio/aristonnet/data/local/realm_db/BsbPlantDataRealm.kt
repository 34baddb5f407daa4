/*
 * Gateway-scoped repository for plant data. Its remove wraps the base removal in lock(database),
 * so deletion runs only while that lock is held.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbPlantDataRealm
import com.mimerio.aristonnet.di.lock

class BsbPlantDataRealm
    : RepositoryWithGatewayId<BsbPlantData>(BsbPlantData::class), IBsbPlantDataRealm {
    override fun remove(id: Any) {
        lock(database) {
            super.remove(id)
        }
    }
}
