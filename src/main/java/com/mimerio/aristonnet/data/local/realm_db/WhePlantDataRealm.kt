/*
 * Repository for WhePlantData records; its class body is empty, so all behaviour comes from the
 * inherited gateway-id repository.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm

class WhePlantDataRealm : RepositoryWithGatewayId<WhePlantData>(WhePlantData::class),
    IWhePlantDataRealm {
}
