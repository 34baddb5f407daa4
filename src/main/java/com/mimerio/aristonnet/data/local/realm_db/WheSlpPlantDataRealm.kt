/*
 * Binds WheSlpPlantData to the generic gateway-id repository without adding behaviour of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSlpPlantDataRealm

class WheSlpPlantDataRealm : RepositoryWithGatewayId<WheSlpPlantData>(WheSlpPlantData::class), IWheSlpPlantDataRealm
