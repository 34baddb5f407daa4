/*
 * Declares the store for WheSupportItem records, combining IDatastore and the gateway-keyed
 * repository contract with no members of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheSupportItem

interface IWheSupportItemRealm: IDatastore, IRepositoryWithGatewayId<WheSupportItem> {
}
