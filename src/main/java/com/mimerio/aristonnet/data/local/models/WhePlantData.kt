/*
 * Stores the latest readings of a water heater as a Realm record keyed by its gateway id: on and
 * eco flags, shower counts, water temperature, Velis mode and state, and timing. Mode, state and
 * the last-update time are kept as strings. The mode, state and lastUpdate properties convert them
 * on each access. clone copies every field through those properties into a new unmanaged record.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import kotlinx.datetime.LocalDateTime

class WhePlantData : RealmObject, IEntityWithGatewayId, IClonable<WhePlantData> {

    @PrimaryKey
    override var key: String = ""

    var on: Boolean = false
    var ecoActive: Boolean = false
    var availableShowers: Int = 0
    var requestedShowers: Int = 0
    var maxRequestableShowers: Int = 0
    var maxAvailableShowers: Int = 0
    var waterTemperature: Double = 0.0
    /**
     * Empty until a mode is set, and the mode getter throws on text that names no constant; clone
     * reads both mode and state, so both must be set before cloning.
     */
    var eMode: String = ""
    var eState: String = ""
    var timeP1: TimeSpan? = null
    var showersP1: Int = 0
    var remainingTime: TimeSpan? = null
    /**
     * Defaults to the current UTC time as ISO text, unlike the plant record, which starts from the
     * helper's default time.
     */
    var mLastUpdate: String = DateHelper.utcNow.toString()
    var processedRequestedShowers: Int = 0

    var hemPeakMgmtAndSelfConsSupported: Boolean? = null
    var hemTouSupported: Boolean? = null


    companion object {
        /**
         * One shared instance for all records; being a var, reassigning it changes what every
         * reader sees.
         */
        var undefinedRemainingTime = TimeSpan.fromMinutes(-999.0)
    }

    /**
     * Alias of the primary key, as in the plant record.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    override var lastUpdate: LocalDateTime
        get() {
            return LocalDateTime.parse(mLastUpdate)
        }
        set(value) {
            mLastUpdate = value.toString()
        }

    var mode: eVelisPlantMode
        get() : eVelisPlantMode {
            return eVelisPlantMode.valueOf(this.eMode)
        }
        set(value) {
            eMode = value.name
        }

    var state: eVelisPlantState
        get() : eVelisPlantState {
            return eVelisPlantState.valueOf(this.eState)
        }
        set(value) {
            eState = value.name
        }

    override fun clone(): WhePlantData {
        // The key comes over through gatewayId; the time spans are assigned as they are, not
        // cloned.
        val r = WhePlantData()
        r.availableShowers = availableShowers
        r.mode = mode
        r.processedRequestedShowers = processedRequestedShowers
        r.state = state
        r.ecoActive = ecoActive
        r.requestedShowers = requestedShowers
        r.on = on
        r.gatewayId = gatewayId
        r.lastUpdate = lastUpdate
        r.maxAvailableShowers = maxAvailableShowers
        r.maxRequestableShowers = maxRequestableShowers
        r.remainingTime = remainingTime
        r.showersP1 = showersP1
        r.timeP1 = timeP1
        r.waterTemperature = waterTemperature
        r.hemPeakMgmtAndSelfConsSupported = hemPeakMgmtAndSelfConsSupported
        r.hemTouSupported = hemTouSupported
        return r
    }

    override fun toString(): String {
        return "WhePlantData(key='$key', availableShowers=$availableShowers, mode=$mode)"
    }
}
