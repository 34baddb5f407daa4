/*
 * Gives WheMedPlantData only the gateway-keyed repository and datastore operations it inherits,
 * adding nothing else.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheMedPlantData

interface IWheMedPlantDataRealm : IDatastore, IRepositoryWithGatewayId<WheMedPlantData>
