/*
 * Repository for WheMedPlantData records; its class body is empty, so all behaviour comes from the
 * inherited gateway-id repository.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheMedPlantDataRealm

class WheMedPlantDataRealm : RepositoryWithGatewayId<WheMedPlantData>(WheMedPlantData::class),
    IWheMedPlantDataRealm {
}
