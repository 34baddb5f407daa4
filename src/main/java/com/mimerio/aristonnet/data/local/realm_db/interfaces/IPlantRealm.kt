/*
 * Stores Plant records per gateway, adding a nullable lookup by serial and a list filtered by user
 * name.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.Plant

interface IPlantRealm : IDatastore, IRepositoryWithGatewayId<Plant> {
    fun tryGetBySerial(gatewaySerial: String): Plant?
    fun ownedBy(userName: String): List<Plant>
}
