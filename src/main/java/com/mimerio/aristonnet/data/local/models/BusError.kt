/*
 * Holds one bus fault reported by a gateway as a Realm object. Its primary key is rebuilt from
 * gateway id, timestamp ticks, fault index and multiplicity whenever the gatewayId, faultIndex or
 * multiplicity setter runs. Both timestamps are stored as strings and parsed back to LocalDateTime
 * on each read. The companion builds keys and creates shim records, which isShim recognises by
 * their sentinel values. clone copies values through the setters, so the copy rebuilds its own
 * key.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class BusError : IEntityWithGatewayId, RealmObject, IClonable<BusError> {
    /**
     * Derived value: a manual assignment is replaced on the next updateKey call.
     */
    @PrimaryKey
    override var key: String = ""
    private var mGatewayId: String = ""
    private var mLastUpdate: String = DateHelper.utcNow.toString()
    /**
     * Starts at the same default timestamp that shim assigns.
     */
    private var mUtcTimestamp: String = DateHelper.defaultLocalDateTime.toString()
    private var mFaultIndex: Int = 0

    var isBlocking: Boolean = false


    var isResettable: Boolean = false
    private var mMultiplicity: Int = 0
    var priority = 0
    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }
    var utcTimestamp: LocalDateTime
        get() = LocalDateTime.parse(mUtcTimestamp)
        set(value) {
            mUtcTimestamp = value.toString()
        }

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    var faultIndex: Int
        get() = mFaultIndex
        set(value) {
            mFaultIndex = value
            updateKey()
        }

    var multiplicity: Int
        get() = mMultiplicity
        set(value) {
            mMultiplicity = value
            updateKey()
        }

    var faultCode: String = ""
    var errorDescription: String = ""

    var showWarning : Boolean = true

    /**
     * Returns the new key as well as storing it, so callers can use the result directly.
     */
    private fun updateKey(): String {
        key = makeKey(gatewayId, utcTimestamp, faultIndex, multiplicity)
        return key
    }


    /**
     * All three sentinels must match, so an ordinary error that has only a MIN_VALUE index is not
     * treated as a shim.
     */
    fun isShim(): Boolean {
        return (faultIndex == Int.MIN_VALUE && multiplicity == Int.MIN_VALUE && faultCode == k_shimFaultCode);
    }


    override fun clone(): BusError {
        val beClone = BusError()
        // The timestamp is assigned before the key-rebuilding setters below, so the clone's final
        // key includes it.
        beClone.utcTimestamp = this.utcTimestamp
        beClone.lastUpdate = this.lastUpdate
        beClone.gatewayId = this.gatewayId
        beClone.faultIndex = this.faultIndex
        beClone.multiplicity = this.multiplicity
        beClone.faultCode = this.faultCode
        beClone.priority = this.priority
        beClone.errorDescription = this.errorDescription
        beClone.isResettable = this.isResettable
        beClone.isBlocking = this.isBlocking
        beClone.showWarning = this.showWarning
        return beClone
    }

    companion object {
        fun makeKey(
            gatewayId: String?, utcTimestamp: LocalDateTime, faultIndex: Int,
            multiplicity: Int
        ): String {
            // Example: gateway " gw1 ", index 3, multiplicity 1 gives "gw1|<ticks>|3|1"; a null
            // gateway id becomes the text "null" through String?.plus.
            return gatewayId?.trim() + "|" + DateHelper.getTicks(utcTimestamp) + "|" + faultIndex + "|" + multiplicity
        }

        fun shim(gatewayId: String): BusError {
            val newError = BusError()
            newError.faultIndex = Int.MIN_VALUE
            newError.multiplicity = Int.MIN_VALUE
            newError.faultCode = k_shimFaultCode
            newError.errorDescription = k_shimFaultCode
            // The timestamp is set before gatewayId, whose setter then builds the key with it.
            newError.utcTimestamp = DateHelper.defaultLocalDateTime
            newError.gatewayId = gatewayId
            newError.isBlocking = false
            newError.isResettable = false
            newError.priority = Int.MAX_VALUE
            return newError
        }

        private const val k_shimFaultCode = "__SHIM__"
    }
}
