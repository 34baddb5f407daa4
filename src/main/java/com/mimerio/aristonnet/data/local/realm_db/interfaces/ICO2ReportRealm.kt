/*
 * Stores CO2Report records under the gateway-keyed repository and adds a removal that takes a
 * gateway identifier.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.CO2Report

interface ICO2ReportRealm : IDatastore, IRepositoryWithGatewayId<CO2Report> {
    fun remove(gatewayId: String)
}
