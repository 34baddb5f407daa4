/*
 * Stores EnergyAccount records per gateway, listed either for the whole gateway or narrowed to one
 * eEnergyAccountPeriod.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod

interface IEnergyAccountRealm : IDatastore, IRepositoryWithGatewayId<EnergyAccount> {
    /**
     * Both queries return nullable lists, so an absent result must be handled.
     */
    fun where(gatewayId: String): List<EnergyAccount>?
    fun where(gatewayId: String, period: eEnergyAccountPeriod): List<EnergyAccount>?
}
