/*
 * Lists a gateway's stored energy accounts, either all of them or just one period. Each query
 * passes a predicate helper to the shared where with a null comparator, so no sort is requested.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IEnergyAccountRealm

class EnergyAccountRealm : RepositoryWithGatewayId<EnergyAccount>(EnergyAccount::class), IEnergyAccountRealm {
    override fun where(gatewayId: String) =
        super.where(null, EnergyAccountRealmWherePredicate(gatewayId))

    override fun where(gatewayId: String, period: eEnergyAccountPeriod) =
        super.where(null, EnergyAccountRealmWhereItemPredicate(gatewayId, period))
}
