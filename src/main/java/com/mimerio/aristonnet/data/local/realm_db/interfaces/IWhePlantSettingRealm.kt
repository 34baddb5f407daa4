package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId

interface IWhePlantSettingRealm : IDatastore, IRepositoryWithGatewayId<WhePlantSetting> {
    /**
     * Null when that setting of the gateway is not stored; where lists every setting of one
     * gateway.
     */
    operator fun get(gatewayId: String, settingId: eWhePlantSettingId): WhePlantSetting?
    fun where(gatewayId: String): List<WhePlantSetting>?
}
