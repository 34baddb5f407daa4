/*
 * Stores PlantFeatures per gateway and adds getOrDefault, whose non-null return type means callers
 * never receive null.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.PlantFeatures

interface IPlantFeaturesRealm : IDatastore, IRepositoryWithGatewayId<PlantFeatures> {
    fun getOrDefault(gatewayId: String): PlantFeatures
}
