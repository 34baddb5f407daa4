package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.WhePlantPreference

interface IWhePlantPreferenceRealm : IDatastore, IRepository<WhePlantPreference> {
    /**
     * Null when no WhePlant exists for the gateway; the repository here is not gateway-keyed.
     */
    fun tryGetOrCreate(gatewayId: String): WhePlantPreference?
}
