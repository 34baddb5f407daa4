package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.WhePlantPreference

interface IWhePlantPreferenceRealm : IDatastore, IRepository<WhePlantPreference> {
    /**
     * Declared non-null despite the try prefix; the repository here is not gateway-keyed.
     */
    fun tryGetOrCreate(gatewayId: String): WhePlantPreference
}
