/*
 * Persists a gateway's geofence event in Realm, keeping timestamps and the event as strings behind
 * typed properties and rebuilding the primary key from gateway id and timestamp whenever either
 * changes.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class Geofence : RealmObject, IEntityWithGatewayId {
    private var mGatewayId: String = ""
    /**
     * Held as LocalDateTime ISO text; the timestamp getter parses it back on each read.
     */
    private var mTimestamp: String = DateHelper.getDefaultLocalDateTime().toString()

    // Derived from gatewayId and timestamp, see makeKey
    @PrimaryKey
    override var key: String = ""

    private var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()
    /**
     * Holds an enum constant name; the event getter's valueOf throws if this text matches no
     * eGeofenceEventDto constant.
     */
    private var eEvent: String = "LegalAgree"

    /**
     * Ignored so Realm stores only the backing string, not this computed view.
     */
    @Ignore
    var timestamp: LocalDateTime
        get() = LocalDateTime.parse(mTimestamp)
        set(value) {
            mTimestamp = value.toString()
            // Recomputes the key so the primary key stays consistent with the new timestamp.
            updateKey()
        }

    @Ignore
    override var lastUpdate : LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    @Ignore
    var event: eGeofenceEventDto
        get() = eGeofenceEventDto.valueOf(eEvent)
        set(value) {
            this.eEvent = value.name
        }

    constructor()

    private fun updateKey() {
        // The key stays "" until a setter runs.
        key = makeKey(gatewayId, timestamp)
    }

    companion object {
        /**
         * Null becomes empty and spaces are trimmed, so " G1 " gives "G1|" followed by the
         * timestamp's ticks.
         */
        fun makeKey(gatewayId: String?, timestamp: LocalDateTime) =
            "${(gatewayId ?: "").trim()}|${DateHelper.getTicks(timestamp)}"
    }
}
