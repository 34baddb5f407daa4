/*
 * Gives BsbPlantData only the gateway-keyed repository and datastore operations it inherits,
 * adding no members of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.BsbPlantData

interface IBsbPlantDataRealm : IDatastore, IRepositoryWithGatewayId<BsbPlantData>
