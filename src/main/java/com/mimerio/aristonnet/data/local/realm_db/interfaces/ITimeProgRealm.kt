package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eProgId

interface ITimeProgRealm : IDatastore, IRepositoryWithGatewayId<TimeProg> {
    /**
     * Three lookups for one key: tryGet and get are nullable, while getOrDefault is declared
     * non-null.
     */
    fun tryGet(gatewayId: String, progId: eProgId): TimeProg?
    operator fun get(gatewayId: String, progId: eProgId): TimeProg?
    fun getOrDefault(gatewayId: String, progId: eProgId): TimeProg
}
