/*
 * Stores PlantData per gateway, adding tryGet and restating get and remove from the repository.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.PlantData

interface IPlantDataRealm : IDatastore, IRepositoryWithGatewayId<PlantData> {
    /**
     * tryGet allows null, while the get override below is declared non-null.
     */
    fun tryGet(gatewayId: String): PlantData?
    override fun get(key: String): PlantData
    override fun remove(id: Any)
}
