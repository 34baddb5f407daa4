/*
 * Realm object holding one gateway's weekly time program, keyed by gateway id, with its
 * last-update time stored as text and parsed back on each read.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.helpers.DateHelper

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.datetime.LocalDateTime

class WheTimeProg : RealmObject, IEntityWithGatewayId, IClonable<WheTimeProg> {

    @PrimaryKey
    override var key: String = ""
    // Stored as text; exposed through lastUpdate
    private var mLastUpdate = DateHelper.getDefaultLocalDateTime().toString()
    var weeklyPlan: WheWeeklyPlan? = null

    /**
     * Alias for the primary key, so setting gatewayId rewrites key.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    /**
     * Ignored by Realm; each get parses mLastUpdate and each set stores toString(), so the value
     * round-trips through text.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    override fun clone(): WheTimeProg {
        val clone = WheTimeProg()
        clone.gatewayId = gatewayId
        clone.weeklyPlan = weeklyPlan
        // Goes through the parsing getter and formatting setter rather than copying mLastUpdate
        // directly.
        clone.lastUpdate = lastUpdate
        return clone
    }

}
