/*
 * Gives SupportItem only the inherited gateway-keyed repository and datastore operations, with no
 * members of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.SupportItem

interface ISupportItemRealm : IDatastore, IRepositoryWithGatewayId<SupportItem>
