/*
 * Holds one water-heater plant's state as a Realm object keyed by its gateway id. Enum and date
 * values are stored as string fields, and @Ignore'd typed properties convert them on every read
 * and write. clone copies each stored property into a new instance built with the constructor. The
 * nested helper sorts mode values into P1, P2 and P1P2, or those plus Program.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

/**
 * Entity class, it contains all information about WheMedPlant.
 * The gatewayId property is the same as key.
 */
class WheMedPlantData : RealmObject, IEntityWithGatewayId, IClonable<WheMedPlantData> {
    companion object {
        val minSetpointTemperature = 40.0
        /**
         * Equals minSetpointTemperature converted: 40 × 9/5 + 32 = 104.
         */
        val minSetpointTemperatureF = 104.0 // 40°C in Fahrenheit
        
        val idleTemperature = 16.0
        val undefinedRemainingTime = TimeSpan.fromMinutes(-999.0)
    }

    @PrimaryKey
    override var key: String = ""
    /**
     * Has no backing field, so it stores nothing itself: reads and writes go straight to key, the
     * primary key.
     */
    override var gatewayId: String
        get() = key
        set(value) { key = value }

    var on: Boolean = false
    var waterTemperature: Double = 0.0

    internal var mMode: String = "Invalid"
    /**
     * valueOf throws IllegalArgumentException when mMode matches no eMedPlantMode entry name, so
     * the "Invalid" default only parses if such an entry exists.
     */
    @Ignore
    var mode: eMedPlantMode
        get() = eMedPlantMode.valueOf(mMode)
        set(value) { mMode = value.name }
    var processedRequestedTemperature: Double = 0.0
    var requestedTemperature: Double = 0.0
    var antilegionellaRunning: Boolean = false
    var heatRequest: Boolean = false
    var remainingTime: TimeSpan? = TimeSpan()
    var ecoActive: Boolean = false
    var availableShowers: Int = 0
    var autoPowerOffTimer: Int? = null
    var powerOptionOn: Boolean = false
    var boostRequestedTemperature: Double = 0.0
    var hemTouEnabled: Boolean? = null
    internal var mHemTouState: String? = null
    /**
     * A null backing string reads back as null rather than being passed to valueOf; setting null
     * stores null.
     */
    @Ignore
    var hemTouState: eHemTouState?
        get() = if (mHemTouState != null) eHemTouState.valueOf(mHemTouState!!) else null
        set(value) { mHemTouState = value?.name }
    var hemSelfConsumptionState: Int? = null
    var hemPeakManagementState: Int? = null
    var hemSelfConsumptionEnabled: Boolean? = null
    var hemPeakManagementEnabled: Boolean? = null
    internal var mMultiPowerOption: String? = null
    /**
     * Same null-preserving conversion as hemTouState, here against eMultiPowerOption names.
     */
    @Ignore
    var multiPowerOption: eMultiPowerOption?
        get() = if (mMultiPowerOption != null) eMultiPowerOption.valueOf(mMultiPowerOption!!) else null
        set(value) { mMultiPowerOption = value?.name }
    /**
     * Starts as the text of DateHelper.utcNow when the object is constructed. lastUpdate parses it
     * back with LocalDateTime.parse, which matches the toString format its setter writes.
     */
    internal var mLastUpdate: String = DateHelper.utcNow.toString()
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) { mLastUpdate = value.toString() }

    /**
     * Assigns through the typed properties, so mode and lastUpdate are parsed from and rewritten
     * to their strings, and an unparsable mMode throws here. remainingTime is assigned as a
     * reference, so both objects point at the same TimeSpan.
     */
    override fun clone(): WheMedPlantData =
        WheMedPlantData().apply {
            mode = this@WheMedPlantData.mode
            processedRequestedTemperature = this@WheMedPlantData.processedRequestedTemperature
            requestedTemperature = this@WheMedPlantData.requestedTemperature
            on = this@WheMedPlantData.on
            gatewayId = this@WheMedPlantData.gatewayId
            lastUpdate = this@WheMedPlantData.lastUpdate
            antilegionellaRunning = this@WheMedPlantData.antilegionellaRunning
            heatRequest = this@WheMedPlantData.heatRequest
            waterTemperature = this@WheMedPlantData.waterTemperature
            remainingTime = this@WheMedPlantData.remainingTime
            ecoActive = this@WheMedPlantData.ecoActive
            availableShowers = this@WheMedPlantData.availableShowers
            powerOptionOn = this@WheMedPlantData.powerOptionOn
            boostRequestedTemperature = this@WheMedPlantData.boostRequestedTemperature
            hemTouEnabled = this@WheMedPlantData.hemTouEnabled
            hemTouState = this@WheMedPlantData.hemTouState
            autoPowerOffTimer = this@WheMedPlantData.autoPowerOffTimer
            hemSelfConsumptionState = this@WheMedPlantData.hemSelfConsumptionState
            hemPeakManagementState = this@WheMedPlantData.hemPeakManagementState
            hemSelfConsumptionEnabled = this@WheMedPlantData.hemSelfConsumptionEnabled
            hemPeakManagementEnabled = this@WheMedPlantData.hemPeakManagementEnabled
            multiPowerOption = this@WheMedPlantData.multiPowerOption
        }

    override fun toString(): String {
        return "WheMedPlantData(key='$key', availableShowers=$availableShowers, mode=$mode)"
    }

    object VelisPlantMedHelper {
        /**
         * True only for P1, P2 and P1P2; for example, Program returns false.
         */
        fun eMedPlantMode.isDailyProg(): Boolean {
            check(this in eMedPlantMode.entries) { "Invalid MedPlantMode" }
            return this == eMedPlantMode.P1 || this == eMedPlantMode.P2 || this == eMedPlantMode.P1P2
        }

        /**
         * Widens isDailyProg by one value, so P1P2 returns true through isDailyProg and Program
         * returns true directly.
         */
        fun eMedPlantMode.isWeeklyOrDailyProg(): Boolean {
            check(this in eMedPlantMode.entries) { "Invalid MedPlantMode" }
            return this == eMedPlantMode.Program || isDailyProg()
        }

        // Plain forms of the members above, as callers write them: VelisPlantMedHelper.isDailyProg(mode).
        @JvmName("isDailyProgOf") fun isDailyProg(mode: eMedPlantMode): Boolean = mode.isDailyProg()
        /**
         * The JvmName annotations here and on the line above keep each plain form from compiling
         * to the same JVM signature as its extension, which takes one eMedPlantMode.
         */
        @JvmName("isWeeklyOrDailyProgOf") fun isWeeklyOrDailyProg(mode: eMedPlantMode): Boolean = mode.isWeeklyOrDailyProg()
    }
}
