/*
 * Persists one zone of a gateway as a Realm object. Scalar readings are plain fields, while each
 * option and numeric setting is kept as a JSON string behind an ignored property. That property
 * decodes the string on every read and re-encodes it on every write. The key is derived from
 * gateway id and zone number and is rebuilt whenever either of them is set. The two setters adjust
 * a comfort or reduced target and move the related bound of the other variable in the same call.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BsbZoneData : IEntityWithGatewayId, RealmObject, IClonable<BsbZoneData> {
    companion object {
        // Primary key built from the trimmed gateway id and the zone number
        fun makeKey(gatewayId: String?, zoneNumber: Int): String = "${(gatewayId ?: "").trim()}|$zoneNumber"
    }

    /**
     * Backing field for gatewayId, so that its setter can also refresh the primary key.
     */
    private var mGatewayId: String = ""

    private var mZoneNumber: Int = 0

    @PrimaryKey
    override var key: String = ""

    /**
     * Each assignment recomputes key, e.g. gatewayId " gw1 " with zoneNumber 3 gives "gw1|3".
     */
    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    var zoneNumber: Int
        get() = mZoneNumber
        set(value) {
            mZoneNumber = value
            updateKey()
        }

    // Complex values are stored as JSON strings
    private var mMode: String = ""

    /**
     * Every read decodes a fresh object, so changing its fields does not persist; assign the whole
     * value back to save it.
     */
    @Ignore
    var mode: OptionVariable<eBsbZoneMode>
        get() = Json.decodeFromString<OptionVariable<eBsbZoneMode>>(mMode)
        set(value) {
            mMode = Json.encodeToString<OptionVariable<eBsbZoneMode>>(value)
        }

    var isHeatingActive: Boolean = false

    var isCoolingActive: Boolean = false

    var hasRoomSensor: Boolean = false

    private var mChComfortTemp: String = ""

    @Ignore
    var chComfortTemp: NumericVariable?
        get() = Json.decodeFromString<NumericVariable?>(mChComfortTemp)
        set(value) {
            mChComfortTemp = Json.encodeToString<NumericVariable?>(value)
        }

    private var mChReducedTemp: String = ""

    @Ignore
    var chReducedTemp: NumericVariable?
        get() = Json.decodeFromString<NumericVariable?>(mChReducedTemp)
        set(value) {
            mChReducedTemp = Json.encodeToString<NumericVariable?>(value)
        }

    private var mCoolComfortTemp: String = ""

    @Ignore
    var coolComfortTemp: NumericVariable?
        get() = Json.decodeFromString<NumericVariable?>(mCoolComfortTemp)
        set(value) {
            mCoolComfortTemp = Json.encodeToString<NumericVariable?>(value)
        }

    private var mCoolReducedTemp: String = ""

    @Ignore
    var coolReducedTemp: NumericVariable?
        get() = Json.decodeFromString<NumericVariable?>(mCoolReducedTemp)
        set(value) {
            mCoolReducedTemp = Json.encodeToString<NumericVariable?>(value)
        }

    var roomTemp: Double = 0.0

    var heatOrCoolRequest: Boolean = false

    var chProtectionTemp: Double = 0.0

    var coolProtectionTemp: Double = 0.0

    var useReducedOperationModeOnHoliday: Boolean = false

    var desiredRoomTemp: Double = 0.0

    var roomTempError: Boolean = false

    /**
     * Stored as the ISO text of LocalDateTime and parsed back on each read; defaults to the
     * current UTC time at construction.
     */
    private var mLastUpdate: String = DateHelper.utcNow.toString()

    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * Gives every JSON-backed field an encoded default, so the getters have something to decode
     * before any value is assigned.
     */
    init {
        mode = OptionVariable()
        chComfortTemp = NumericVariable()
        chReducedTemp = NumericVariable()
        coolComfortTemp = NumericVariable()
        coolReducedTemp = NumericVariable()
    }

    private fun updateKey() {
        key = makeKey(gatewayId, zoneNumber)
    }

    /**
     * Holiday handling counts as enabled only while the zone mode is Auto.
     */
    fun isHolidayEnabled(): Boolean = mode.value == eBsbZoneMode.Auto

    /**
     * Uses the reduced cooling target when it is defined; otherwise it falls back to
     * coolProtectionTemp. A null value after the check yields 0.0.
     */
    fun coolReducedOrProtectionTemp(): Double =
        if (NumericVariableHelper.isDefined(coolReducedTemp)) {
            coolReducedTemp?.value ?: 0.0
        } else {
            coolProtectionTemp
        }

    /**
     * Copies each field into a new instance and clones nested variables through their own clone.
     * Key is assigned explicitly after the two setters have already rebuilt it.
     */
    override fun clone(): BsbZoneData {
        val data = BsbZoneData()
        data.gatewayId = gatewayId
        data.zoneNumber = zoneNumber
        data.key = key
        data.lastUpdate = lastUpdate
        data.mode = mode.clone()
        data.isHeatingActive = isHeatingActive
        data.isCoolingActive = isCoolingActive
        data.hasRoomSensor = hasRoomSensor
        data.chComfortTemp = chComfortTemp?.clone()
        data.chReducedTemp = chReducedTemp?.clone()
        data.coolComfortTemp = coolComfortTemp?.clone()
        data.coolReducedTemp = coolReducedTemp?.clone()
        data.roomTemp = roomTemp
        data.heatOrCoolRequest = heatOrCoolRequest
        data.chProtectionTemp = chProtectionTemp
        data.coolProtectionTemp = coolProtectionTemp
        data.useReducedOperationModeOnHoliday = useReducedOperationModeOnHoliday
        data.desiredRoomTemp = desiredRoomTemp
        data.roomTempError = roomTempError
        return data
    }

    // Changing the comfort temperature also moves the matching bound of the reduced temperature
    fun setComfortTemp(newValue: Double, setCoolingTemp: Boolean? = null) {
        // A null setCoolingTemp means the choice follows isCoolingActive. The !! reads throw if a
        // variable is null.
        if (setCoolingTemp ?: isCoolingActive) {
            coolComfortTemp = NumericVariable(
                coolComfortTemp?.step!!,
                coolComfortTemp?.min!!,
                coolComfortTemp?.max!!,
                newValue
            )
            // For cooling, the comfort value becomes the reduced variable's minimum, and only when
            // reduced is defined. E.g. comfort 24 gives reduced min 24.
            if (NumericVariableHelper.isDefined(coolReducedTemp)) {
                coolReducedTemp = NumericVariable(
                    coolReducedTemp?.step!!,
                    newValue,
                    coolReducedTemp?.max!!,
                    coolReducedTemp?.value!!
                )
            }
        } else {
            chComfortTemp = NumericVariable(
                chComfortTemp?.step!!,
                chComfortTemp?.min!!,
                chComfortTemp?.max!!,
                newValue
            )
            // For heating, the comfort value becomes the reduced variable's maximum, with no
            // definedness check. E.g. comfort 21 gives reduced max 21 with value unchanged.
            chReducedTemp = NumericVariable(
                chReducedTemp?.step!!,
                chReducedTemp?.min!!,
                newValue,
                chReducedTemp?.value!!
            )
        }
    }

    /**
     * Rebuilds the chosen reduced variable keeping its step, with setCoolingTemp defaulting to
     * isCoolingActive as in setComfortTemp.
     */
    fun setReducedTemp(newValue: Double, setCoolingTemp: Boolean? = null) {
        if (setCoolingTemp ?: isCoolingActive) {
            // Cooling: newValue becomes both the maximum and the value, e.g. 26 gives max 26 and
            // value 26, and min is kept.
            coolReducedTemp = NumericVariable(
                coolReducedTemp?.step!!,
                coolReducedTemp?.min!!,
                newValue,
                newValue
            )
        } else {
            // Heating: newValue becomes both the minimum and the value, and max is kept.
            chReducedTemp = NumericVariable(
                chReducedTemp?.step!!,
                newValue,
                chReducedTemp?.max!!,
                newValue
            )
        }
    }
}
