package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.BusError

interface IBusErrorRealm : IDatastore, IRepositoryWithGatewayId<BusError> {
    fun where(gatewayId: String): List<BusError>?
    /**
     * A query separate from where, named for including shim entries; both return null when nothing matches.
     */
    fun whereIncludingShim(gatewayId: String): List<BusError>?
}
