/*
 * Binds WheSePlantData to the generic gateway-id repository without adding behaviour of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSePlantDataRealm

class WheSePlantDataRealm : RepositoryWithGatewayId<WheSePlantData>(WheSePlantData::class), IWheSePlantDataRealm
