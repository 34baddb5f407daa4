/*
 * Stores WhePlant records per gateway with a nullable serial lookup and a user-name filter,
 * mirroring IPlantRealm for Plant.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WhePlant

interface IWhePlantRealm : IDatastore, IRepositoryWithGatewayId<WhePlant> {
    fun tryGetBySerial(gatewaySerial: String): WhePlant?
    fun ownedBy(userName: String): List<WhePlant>
}
