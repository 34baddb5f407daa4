/*
 * Stores one action on a gateway zone at a UTC time as a Realm object. Setting the gateway id,
 * zone number or timestamp rebuilds the primary key from those three values. Enum and date values
 * are kept as strings in backing fields and parsed on each read. Equality and hashing use gateway,
 * zone, timestamp and action kind.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class ActionHistoryItem : IEntityWithGatewayId, RealmObject {

    internal var mGatewayId: String = ""
    internal var mZoneNumber: Int = 0
    /**
     * Defaults to a valid date string, so the utcTimestamp getter can parse it before any value is
     * assigned.
     */
    internal var mUtcTimestamp: String = DateHelper.getDefaultLocalDateTime().toString()

    @PrimaryKey
    override var key: String = ""

    /**
     * Stays empty until actionKind is set, and reading actionKind before then makes valueOf throw.
     */
    internal var mActionKind: String = ""
    internal var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()

    // The primary key is derived from gateway, zone and timestamp.
    private fun updateKey() {
        key = Companion.makeKey(gatewayId, zoneNumber, utcTimestamp)
    }

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            // updateKey reads the current values of all three properties, so fields not yet set go
            // into the key as their defaults, such as zone 0.
            updateKey()
        }

    var zoneNumber: Int
        get() = mZoneNumber
        set(value) {
            mZoneNumber = value
            updateKey()
        }

    var utcTimestamp: LocalDateTime
        get() = LocalDateTime.parse(mUtcTimestamp)
        set(value) {
            mUtcTimestamp = value.toString()
            updateKey()
        }

    var actionKind: eActionKind
        get() = eActionKind.valueOf(mActionKind)
        set(value) {
            mActionKind = value.toString()
        }

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * The key and lastUpdate play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionHistoryItem) return false

        if (gatewayId != other.gatewayId) return false
        if (zoneNumber != other.zoneNumber) return false
        return if (utcTimestamp != other.utcTimestamp) false else actionKind == other.actionKind
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, so equal items get equal hashes.
        var result = gatewayId.hashCode()
        result = 31 * result + zoneNumber
        result = 31 * result + utcTimestamp.hashCode()
        result = 31 * result + actionKind.hashCode()
        return result
    }

    companion object {

        fun makeKey(
            gatewayId: String,
            zoneNumber: Int,
            utcTimestamp: LocalDateTime
        ): String {
            // The full date and time from utcTimestamp go into the key, and the gateway id is
            // trimmed. So " gw", zone 2 at 2024-01-01T10:15 gives "gw|2|2024-01-01T10:15".
            return gatewayId.trim() + "|" + zoneNumber + "|" + utcTimestamp
        }
    }
}
