/*
 * Gives WheSePlantData only the gateway-keyed repository and datastore operations it inherits,
 * with no extra members.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheSePlantData

interface IWheSePlantDataRealm : IDatastore, IRepositoryWithGatewayId<WheSePlantData>
