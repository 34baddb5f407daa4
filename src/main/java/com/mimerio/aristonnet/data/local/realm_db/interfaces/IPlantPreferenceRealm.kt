/*
 * Stores PlantPreference per gateway; its get override is declared nullable, so callers must
 * handle a null result.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.PlantPreference

interface IPlantPreferenceRealm : IDatastore, IRepositoryWithGatewayId<PlantPreference> {
    override fun get(key: String): PlantPreference?
}
