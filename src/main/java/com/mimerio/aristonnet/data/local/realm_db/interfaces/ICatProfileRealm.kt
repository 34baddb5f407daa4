/*
 * Gives CatProfile the inherited gateway-keyed repository and datastore operations only, with no
 * members of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.CatProfile

interface ICatProfileRealm : IDatastore, IRepositoryWithGatewayId<CatProfile>
