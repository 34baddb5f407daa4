/*
 * Realm-stored record keyed by its gateway id, whose update time is kept as text and parsed on
 * each read; clone builds a new instance carrying the same field values.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheRemoteControl : IEntityWithGatewayId, RealmObject, IClonable<WheRemoteControl> {

    @PrimaryKey
    override var key : String = ""

    // Persisted as a string; exposed through lastUpdate as LocalDateTime
    private var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()

    /**
     * Each read parses mLastUpdate again, so a malformed stored string makes the getter throw.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) { mLastUpdate = value.toString() }

    /**
     * Aliases key rather than storing its own value, so setting gatewayId also changes the primary
     * key.
     */
    override var gatewayId: String
        get() = key
        set(value) { key = value }

    var isEnabled: Boolean = false
    var isActive: Boolean = false
    var POD: String = ""
    var trackDenial: Int = -1

    override fun clone(): WheRemoteControl {
        val model = WheRemoteControl()

        model.gatewayId = gatewayId
        // Copies through parse and toString instead of copying mLastUpdate directly.
        model.lastUpdate = lastUpdate
        model.isActive = isActive
        model.isEnabled = isEnabled
        model.POD = POD
        model.trackDenial = trackDenial

        return model
    }
}
