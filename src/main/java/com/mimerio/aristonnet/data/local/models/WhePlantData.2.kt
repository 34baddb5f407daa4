package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WhePlantData : RealmObject, IEntityWithGatewayId, IClonable<WhePlantData> {
    companion object {
        var undefinedRemainingTime = TimeSpan.fromMinutes(-999.0)
    }

    @PrimaryKey
    override var key: String = ""

    var on: Boolean = false
    var ecoActive: Boolean = false

    var availableShowers: Int = -1
    var requestedShowers: Int = -1
    var maxRequestableShowers: Int = -1

    var maxAvailableShowers: Int = -1

    var waterTemperature: Double = 0.0

    /**
     * Enums are kept as their constant names, so renaming a constant makes stored objects fail to
     * load through mode.
     */
    internal var eMode: String = eVelisPlantMode.Manual.name
    internal var eState: String = eVelisPlantState.Idle.name

    var timeP1: TimeSpan? = null
    var showersP1: Int = -1

    var remainingTime: TimeSpan? = null

    /**
     * Stored as the LocalDateTime text form so lastUpdate can parse it back.
     */
    internal var mLastUpdate: String = DateHelper.getUtcNow().toString()

    var processedRequestedShowers: Int = -1

    var hemPeakMgmtAndSelfConsSupported: Boolean? = null
    var hemTouSupported: Boolean? = null

    /**
     * Aliases the primary key, so assigning a gateway id changes key.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    override var lastUpdate: LocalDateTime
        get() {
            // Throws if mLastUpdate was written in another format.
            return LocalDateTime.parse(mLastUpdate)
        }
        set(value) {
            mLastUpdate = value.toString()
        }

    var mode: eVelisPlantMode
        get() : eVelisPlantMode {
            // valueOf throws IllegalArgumentException when eMode holds a string that is no
            // eVelisPlantMode name.
            return eVelisPlantMode.valueOf(this.eMode)
        }
        set(value) {
            eMode = value.name
        }

    var state: eVelisPlantState
        get() : eVelisPlantState {
            // valueOf throws IllegalArgumentException when eState holds a string that is no
            // eVelisPlantState name.
            return eVelisPlantState.valueOf(this.eState)
        }
        set(value) {
            eState = value.name
        }

    override fun clone(): WhePlantData {
        val r = WhePlantData()
        r.availableShowers = availableShowers
        r.mode = mode
        r.processedRequestedShowers = processedRequestedShowers
        r.state = state
        r.ecoActive = ecoActive
        r.requestedShowers = requestedShowers
        r.on = on
        // Sets the clone's primary key.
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
