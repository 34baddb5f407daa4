/*
 * Zone is a persisted Realm record for one zone of a gateway, with a name, flags and optional
 * virtual-zone details. Its primary key is rebuilt whenever gatewayId or zoneNumber is set.
 * lastUpdate is stored as text but exposed as a LocalDateTime. clone builds a detached copy, and
 * ZoneHelper derives display names for any IZone.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.datetime.LocalDateTime

class Zone :
    RealmObject,
    IZone,
    IEntityWithGatewayId,
    IClonable<Zone> {
    private var mGatewayId: String = ""
    /**
     * Starts at -1, the same value as NONE, until a zone number is assigned.
     */
    private var mZoneNumber: Int = -1

    // The primary key is derived from gateway id and zone number, see makeKey.
    private fun updateKey() {
        // Example: gatewayId " gw1 " with zone 3 yields "gw1|3".
        key = makeKey(gatewayId, zoneNumber)
    }

    @PrimaryKey
    override var key: String = ""

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    override var zoneNumber: Int
        get() = mZoneNumber
        set(value) {
            mZoneNumber = value
            updateKey()
        }

    override var name: String = ""

    var hasRoomSensor = false
    var geofenceDerogaEnabled = false
    var isVirtual = false

    var virtualInfo: VirtualZoneInfo? = null

    var isHidden = false

    fun fullNameOrDefault(defaultFormat: String): String {
        // Example: name "Kitchen " with zone 2 gives "Kitchen (2)".
        return if (!name.isNullOrBlank()) "${name?.trim()} ($zoneNumber)"
        else defaultFormat.formatMe(zoneNumber)
    }

    /**
     * Only this string is persisted; LocalDateTime round-trips through its ISO text with toString
     * and parse.
     */
    private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    /**
     * Ignored by Realm, so only mLastUpdate is stored.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    override fun clone(): Zone {
        val z = Zone()
        z.gatewayId = gatewayId
        z.hasRoomSensor = hasRoomSensor
        z.name = name
        z.lastUpdate = lastUpdate
        // Setting gatewayId first leaves the key at "gw|-1"; this setter then rebuilds it
        // correctly.
        z.zoneNumber = zoneNumber
        z.geofenceDerogaEnabled = geofenceDerogaEnabled
        z.key = key
        // Cloned so the copy does not share the nested object.
        z.virtualInfo = virtualInfo?.clone()
        z.isVirtual = isVirtual
        z.isHidden = isHidden
        return z
    }

    companion object {
        const val NONE = -1

        /**
         * A null gatewayId gives "|5" for zone 5.
         */
        fun makeKey(gatewayId: String?, zoneNumber: Int): String =
            "${(gatewayId ?: "").trim()}|$zoneNumber"
    }

    object ZoneHelper {
        fun IZone.nameOrDefault(): String {
            if (!name.isNullOrBlank()) {
                return name!!.trim()
            }
            // A blank name falls back to the bare zone number.
            return zoneNumber.toString()
        }

        fun IZone.nameOrDefault(defaultFormat: String): String {
            if (!name.isNullOrBlank()) {
                return name!!.trim()
            }
            return defaultFormat.formatMe(zoneNumber)
        }

        // Plain forms of the members above, as callers write them: ZoneHelper.nameOrDefault(zone).
        @JvmName("nameOrDefaultOf") fun nameOrDefault(zone: IZone): String = zone.nameOrDefault()
        /**
         * JvmName keeps these from clashing on the JVM with the extension forms, which compile to
         * the same signatures.
         */
        @JvmName("nameOrDefaultOf") fun nameOrDefault(zone: IZone, defaultFormat: String): String = zone.nameOrDefault(defaultFormat)
    }
}
