/*
 * Declares the store for WheStepItem records, adding a lookup by gatewayId whose result may be
 * null rather than a list.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheStepItem

interface IWheStepItemRealm: IDatastore, IRepositoryWithGatewayId<WheStepItem> {
    fun where(gatewayId: String): List<WheStepItem>?
}
