/*
 * Stores one numeric setting of a water heater gateway as a Realm object, one record per gateway
 * and setting id. Setting gatewayId or settingId rebuilds the key through makeKey, so it follows
 * those fields while they are written through their properties. Enum and time values are kept as
 * text and converted on access.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WhePlantSetting : RealmObject, IEntityWithGatewayId {
    @PrimaryKey
    override var key: String = ""

    // The primary key is "gatewayId|settingId", one record per setting of a gateway
    fun makeKey(gatewayId: String?, settingId: eWhePlantSettingId): String {
        return "${(gatewayId ?: "").trim()}|$settingId"
    }

    private fun updateKey() {
        key = makeKey(gatewayId, settingId)
    }

    private var mGatewayId: String = ""

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    /**
     * Defaults to the first eWhePlantSettingId entry; entries.first() throws if the enum has no
     * entries.
     */
    private var mSettingId: String = eWhePlantSettingId.entries.first().name

    var settingId: eWhePlantSettingId
        get() = eWhePlantSettingId.valueOf(mSettingId)
        set(value) {
            mSettingId = value.name
            updateKey()
        }

    var value: Double = 0.0

    private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
}
