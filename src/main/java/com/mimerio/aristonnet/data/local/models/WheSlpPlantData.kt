/*
 * Holds one water heater plant's state as a Realm object keyed by its gateway ID. Enum and
 * date-time values live in private string backing fields. Typed properties convert those strings
 * on every read and write. clone copies every typed property into a freshly constructed instance,
 * so the copy can change without affecting the original.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheSlpPlantData : IEntityWithGatewayId, RealmObject, IClonable<WheSlpPlantData> {
    @PrimaryKey
    override var key: String = ""

    /**
     * gatewayId has no storage of its own: reads and writes go through the primary key, so the two
     * values can never differ.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    var on: Boolean = false
    var boostOn: Boolean = false
    var waterTemperature: Double = 0.0
    var comfortTemperature: Double = 0.0
    var reducedTemperature: Double = 0.0
    var processedRequestedTemperature: Double = 0.0

    // Enum values are persisted by name
    private var mPlantMode: String = "Program"
    /**
     * valueOf throws if the stored string is not an exact constant name, so each default string
     * here and below must name a real constant.
     */
    var plantMode: eSlpPlantMode
        get() = eSlpPlantMode.valueOf(mPlantMode)
        set(value) {
            mPlantMode = value.name
        }
    private var mOperativeMode: String = "Green"
    var operativeMode: eSlpOperativeMode
        get() = eSlpOperativeMode.valueOf(mOperativeMode)
        set(value) {
            mOperativeMode = value.name
        }
    private var mHpState: String = "Idle"
    var hpState: eSlpHpState
        get() = eSlpHpState.valueOf(mHpState)
        set(value) {
            mHpState = value.name
        }

    /**
     * Holds the text produced by LocalDateTime.toString, and null when no holiday end is set.
     */
    private var mHolidayUntil: String? = null
    var holidayUntil: LocalDateTime?
        get() {
            // A parse failure is swallowed and returned as null, so a malformed stored value reads
            // the same as an unset one.
            try {
                mHolidayUntil?.let {
                    return LocalDateTime.parse(it)
                }
            } catch (e: Exception) {
            }

            return null
        }
        set(value) {
            mHolidayUntil = value?.toString()
        }

    var hemTouEnabled: Boolean? = false

    private var mHemTouState: String? = null
    /**
     * A null backing string stays null here and never reaches valueOf, unlike the three non-null
     * enums above.
     */
    var hemTouState: eHemTouState?
        get() = mHemTouState?.let { eHemTouState.valueOf(it) }
        set(value) {
            mHemTouState = value?.name
        }

    var hemSelfConsumptionState: Int? = null
    var hemPeakManagementState: Int? = null

    var isHemSelfConsumptionEnabled: Boolean? = null
    var isHemPeakManagementEnabled: Boolean? = null

    private var mBigMonoDemandResponseStatus: String? = null
    var bigMonoDemandResponseStatus: eBigMonoDemandResponseStatus?
        get() = mBigMonoDemandResponseStatus?.let { eBigMonoDemandResponseStatus.valueOf(it) }
        set(value) {
            mBigMonoDemandResponseStatus = value?.name
        }

    /**
     * Defaults to the UTC time at construction. Unlike holidayUntil, a malformed value makes the
     * getter throw.
     */
    private var mLastUpdate: String = DateHelper.getUtcNow().toString()
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    override fun clone(): WheSlpPlantData {
        val clone = WheSlpPlantData()
        clone.plantMode = plantMode
        clone.comfortTemperature = comfortTemperature
        clone.reducedTemperature = reducedTemperature
        clone.on = on
        // Setting gatewayId writes key, so this line also copies the primary key.
        clone.gatewayId = gatewayId
        clone.lastUpdate = lastUpdate
        clone.waterTemperature = waterTemperature
        clone.operativeMode = operativeMode
        // Copied through the getter, so an unparseable stored holiday string becomes null in the
        // clone.
        clone.holidayUntil = holidayUntil
        clone.boostOn = boostOn
        clone.hpState = hpState
        clone.processedRequestedTemperature = processedRequestedTemperature
        clone.hemTouEnabled = hemTouEnabled
        clone.hemTouState = hemTouState
        clone.hemSelfConsumptionState = hemSelfConsumptionState
        clone.hemPeakManagementState = hemPeakManagementState
        clone.isHemSelfConsumptionEnabled = isHemSelfConsumptionEnabled
        clone.isHemPeakManagementEnabled = isHemPeakManagementEnabled
        clone.bigMonoDemandResponseStatus = bigMonoDemandResponseStatus

        return clone
    }

    override fun toString(): String {
        // Shows only the key and the two modes. The other fields are left out.
        return "WheSlpPlantData(key='$key', operativeMode=$operativeMode, plantMode=$plantMode)"
    }
}
