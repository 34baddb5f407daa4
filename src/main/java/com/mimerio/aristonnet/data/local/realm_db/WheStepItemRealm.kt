/*
 * Lists the WheStepItem records of one gateway, in the order the base where yields them, since no
 * comparator is passed.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheStepItemRealm

class WheStepItemRealm : RepositoryWithGatewayId<WheStepItem>(WheStepItem::class), IWheStepItemRealm {
    override fun where(gatewayId: String) = super.where(null) { t -> t.gatewayId == gatewayId }
}
