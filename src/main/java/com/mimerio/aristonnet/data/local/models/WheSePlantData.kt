/*
 * Holds one gateway's water-heater plant state as a Realm object keyed by its gateway id. The
 * plant mode and the update time are stored as strings in internal backing fields, and wrapper
 * properties convert them on every read and write. clone copies every public value into a new
 * unmanaged instance.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheSePlantData : RealmObject, IEntityWithGatewayId, IClonable<WheSePlantData> {
    @PrimaryKey
    override var key = ""
    /**
     * No storage of its own: it reads and writes the primary key, so both names always hold the
     * same value.
     */
    override var gatewayId: String
        get() {
            return key
        }
        set(value) {
            key = value
        }
    var on: Boolean = false
    var waterTemperature: Double = 0.0
    internal var mMode: String = "Imemory"
    /**
     * valueOf throws if mMode holds text that is not the name of a constant.
     */
    var mode: eSePlantMode
        get() = eSePlantMode.valueOf(mMode)
        set(value) {
            mMode = value.name
        }
    var processedRequestedTemperature: Double = 0.0
    var requestedTemperature: Double = 0.0
    var boostRequestedTemperature: Double = 0.0
    var antilegionellaRunning: Boolean = false
    var heatRequest: Boolean = false
    var availableShowers: Int = -1
    internal var mLastUpdate = DateHelper.getUtcNow().toString()
    /**
     * The default is the UTC time at construction, and parsing throws on text LocalDateTime cannot
     * read.
     */
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    override fun clone(): WheSePlantData {
        val sePlantData = WheSePlantData()
        // Setting through the wrapper gives the copy the same mMode text.
        sePlantData.mode = mode
        sePlantData.processedRequestedTemperature = processedRequestedTemperature
        sePlantData.requestedTemperature = requestedTemperature
        sePlantData.boostRequestedTemperature = boostRequestedTemperature
        sePlantData.on = on
        sePlantData.gatewayId = gatewayId
        sePlantData.lastUpdate = lastUpdate
        sePlantData.antilegionellaRunning = antilegionellaRunning
        sePlantData.heatRequest = heatRequest
        sePlantData.waterTemperature = waterTemperature
        sePlantData.availableShowers = availableShowers
        return sePlantData
    }

    companion object {
        val minSetpointTemperature = 40.0
        val minSetpointTemperatureF = 104.0
        val idleTemperature = 16.0
        val idleTemperatureF = 60.0
    }
}
