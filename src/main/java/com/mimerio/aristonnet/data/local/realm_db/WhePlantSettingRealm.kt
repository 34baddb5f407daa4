/*
 * Looks up WhePlantSetting records for a gateway, either all of them unsorted or one setting by
 * the composite key that makeKey builds from gateway id and setting id.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantSettingRealm

class WhePlantSettingRealm : RepositoryWithGatewayId<WhePlantSetting>(WhePlantSetting::class), IWhePlantSettingRealm {
    override fun where(gatewayId: String) = super.where(null) { t -> t.gatewayId == gatewayId }

    override fun get(gatewayId: String, settingId: eWhePlantSettingId) =
        super.get(WhePlantSetting().makeKey(gatewayId, settingId))
}
