/*
 * Repository of CO2 reports whose remove builds a helper from the gateway id and this repository,
 * then invokes it at once.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICO2ReportRealm

class CO2ReportRealm : RepositoryWithGatewayId<CO2Report>(CO2Report::class), ICO2ReportRealm {
    override fun remove(gatewayId: String) = CO2ReportRealmRemove(gatewayId, this)()
}
