/*
 * Stores one holiday period for a zone of a gateway as a Realm object whose primary key is built
 * from gateway id, zone number and index. The three key parts live in private persisted fields
 * behind ignored properties, and each setter rebuilds key so it stays in step with them. Dates are
 * kept as ISO strings and parsed again on every read of period or lastUpdate. clone copies the
 * state field by field, and haveSameValues compares two holidays by key parts and then by period.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class BsbHoliday: IEntityWithGatewayId, RealmObject, IClonable<BsbHoliday> {

    @PersistedName("gatewayId")
    private var mGatewayId: String = ""

    @PersistedName("zoneNumber")
    private var mZoneNumber: Int = 0

    @PersistedName("index")
    private var mIndex: Int = 0

    // Setting any part of the key rebuilds the primary key
    @Ignore
    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    @Ignore
    var zoneNumber: Int
        get() = mZoneNumber
        set(value) {
            mZoneNumber = value
            updateKey()
        }

    @Ignore
    var index: Int
        get() = mIndex
        set(value) {
            mIndex = value
            updateKey()
        }

    @PrimaryKey
    override var key: String = ""

    private var upperBound: String = "" // upper bound ISO8601 string e.g. "2012-04-23T18:25:43.511"

    private var lowerBound: String = "" // lower bound ISO8601 string e.g. "2012-04-23T18:25:43.511"

    /**
     * Kept as text and parsed on each read of lastUpdate, so it must always hold a valid
     * LocalDateTime string.
     */
    private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    var isOutOfService: Boolean = false

//  IEntityWithGatewayId
    @Ignore
    override var lastUpdate
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * A new Range is built from the two stored strings on each read, so changing a returned range
     * does not change the object.
     */
    @Ignore
    var period : Range<LocalDateTime>?
        get() = Range<LocalDateTime>(LocalDateTime.parse(lowerBound), LocalDateTime.parse(upperBound))
        set(value) {
            lowerBound = value?.lowerBound.toString()
            upperBound = value?.upperBound.toString()
        }

    companion object {
        private val ms1stJan1970: LocalDateTime = LocalDateTime(1970, 1, 1, 0, 0, 0, 0)
        private val msEmptyPeriod: Range<LocalDateTime> = Range<LocalDateTime>(ms1stJan1970, ms1stJan1970)

        fun makeKey(gatewayId: String?, zoneNumber: Int, index: Int) : String
        {
            // A null gateway id becomes empty and spaces are trimmed, so (" gw1 ", 2, 0) gives
            // "gw1|2|0".
            return "${(gatewayId ?: "").trim()}|$zoneNumber|$index"
        }

        fun haveSameValues(one: BsbHoliday?, other: BsbHoliday?) : Boolean
        {
            if(one === other) {
                return true
            }
            if(one == null || other == null) {
                return false
            }
            if(one.gatewayId != other.gatewayId) {
                return false
            }
            if(one.zoneNumber != other.zoneNumber) {
                return false
            }
            if(one.index != other.index) {
                return false
            }
            // Two out-of-service holidays count as equal whatever their periods.
            if(one.isOutOfService && other.isOutOfService) {
                return true
            }
            return one.period == other.period
        }
    }

    /**
     * Called by each key-part setter, after the new part is stored.
     */
    private fun updateKey() { key = makeKey(gatewayId, zoneNumber, index) }

    init {
        // Puts both bounds at the 1970 epoch, so period can be parsed before anything is set.
        period = msEmptyPeriod
    }

    override fun clone(): BsbHoliday {
        val clone = BsbHoliday()
        clone.gatewayId = gatewayId
        clone.zoneNumber = zoneNumber
        clone.index = index
        // The setters above already rebuilt this key from the same parts.
        clone.key = key
        clone.lastUpdate = lastUpdate
        clone.period = period
        clone.isOutOfService = isOutOfService
        return clone;
    }
}
