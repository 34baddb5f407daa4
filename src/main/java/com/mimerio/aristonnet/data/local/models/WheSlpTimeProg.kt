/*
 * Stores one gateway's weekly plan as a Realm object whose primary key is the gateway id. The
 * last-update time is kept as text and converted through the lastUpdate property. clone builds a
 * new instance with the same id, timestamp and weeklyPlan reference.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheSlpTimeProg() : RealmObject, IEntityWithGatewayId, IClonable<WheSlpTimeProg> {
    @PrimaryKey
    override var key: String = ""
    /**
     * Defaults to the time of construction, and must stay in a form LocalDateTime.parse accepts,
     * or reading lastUpdate throws.
     */
    internal var mLastUpdate : String = DateHelper.getNow().toString()
    var weeklyPlan: WeeklyPlan? = null

    // The gateway id doubles as the primary key.
    private var mGatewayId: String
        get() = key
        set(value) { key = value }

    override var lastUpdate : LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) { mLastUpdate = value.toString() }

    override var gatewayId: String
        get() = mGatewayId
        set(value) { mGatewayId = value }

    override fun clone() = WheSlpTimeProg().apply {
        this.gatewayId = this@WheSlpTimeProg.gatewayId
        this.weeklyPlan = this@WheSlpTimeProg.weeklyPlan
        // This overwrites the construction-time default, so the clone keeps the source's
        // timestamp.
        this.lastUpdate = this@WheSlpTimeProg.lastUpdate
    }
}
