/*
 * Stores ConsumptionSettings per gateway and adds getOrDefault, whose non-null return type means
 * callers never receive null for a gateway.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings

interface IConsumptionSettingsRealm : IDatastore, IRepositoryWithGatewayId<ConsumptionSettings> {
    fun getOrDefault(gatewayId: String): ConsumptionSettings
}
